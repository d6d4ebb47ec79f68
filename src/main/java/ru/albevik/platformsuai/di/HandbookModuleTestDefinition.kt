/*
 * Wires the handbook chain for tests without real device storage or build data. It supplies
 * Postman's dependencies in place of the production ones. Cookie saving is a no-op and reads
 * return nothing. Build info is fixed. The handbook singletons are declared as in the production
 * module.
 */
package ru.albevik.platformsuai.di

import org.koin.core.module.Module
import ru.albevik.platformsuai.postman.BuildConfigInterface
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.CookieInterface
import ru.albevik.platformsuai.repository.handbook.HandbookRepository
import ru.albevik.platformsuai.repository.handbook.HandbookService
import ru.albevik.platformsuai.viewModels.HandbookViewModel

internal object HandbookModuleTestDefinition : Function1<Module, Unit> {
  override fun invoke(module: Module): Unit {
  // Every request therefore starts with no stored cookies, whatever was saved before.
  module.single<CookieInterface> { object : CookieInterface {

          override fun saveCookie(cookies: List<CookieInterface.SerializableCookie>): Unit {
          }

          override fun getAllCookie(): List<CookieInterface.SerializableCookie> = emptyList()

          }}
  // Build values are constants, so code that branches on build type sees "test".
  module.single<BuildConfigInterface> { object : BuildConfigInterface {

          override val buildType: String = "test"

          override val codeVersion: Int = 1

          override val nameVersion: String = "1.0"

      
      } }
  // The first two arguments resolve to the cookie and build-config stubs above, and the third is a
  // constant lambda.
  module.single<Postman> { Postman(
          get(),
          get(),
          { "" }
          ) }

  module.single<HandbookService> { HandbookService(
      get(),
      ) }

  module.single<HandbookRepository> { HandbookRepository(
          get()
      ) }

  // With these definitions loaded, every get() here can be satisfied.
  module.single<HandbookViewModel> { HandbookViewModel(
      get()
      ) }
  }
}
