/*
 * Registers a shared Postman whose three constructor arguments all come from other registered
 * definitions.
 */
package ru.albevik.platformsuai.di

import org.koin.core.module.Module
import ru.albevik.platformsuai.postman.Postman

internal object InitKoinModule : Function1<Module, Unit> {
  override fun invoke(module: Module): Unit {
  module.single<Postman> { Postman(
      get(), get(), get()) }
  }
}
