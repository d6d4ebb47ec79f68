/*
 * Registers the handbook service, repository and view model with a Koin module as singletons, so
 * each is built lazily once and then shared. Every get() resolves that constructor's argument from
 * definitions loaded elsewhere.
 */
package ru.albevik.platformsuai.di

import org.koin.core.module.Module
import ru.albevik.platformsuai.repository.handbook.HandbookRepository
import ru.albevik.platformsuai.repository.handbook.HandbookService
import ru.albevik.platformsuai.viewModels.HandbookViewModel

internal object HandBookModuleDefinition : Function1<Module, Unit> {
  override fun invoke(module: Module): Unit {
  module.single<HandbookService> { HandbookService(
      get()
      ) }
  module.single<HandbookRepository> { HandbookRepository(
      get()
      ) }
  module.single<HandbookViewModel> { HandbookViewModel(
      get()
      ) }
  }
}
