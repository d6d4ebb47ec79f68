/*
 * Builds the Koin module for the map screen, where MapViewModel depends on MapRepository, which
 * depends on MapService and MapDaoInterface. The DAO, cookie, build config and Postman bindings
 * use the Test-prefixed definitions. MapModule.invoke does the registration, and definition wraps
 * it once into a Module.
 */
package ru.albevik.platformsuai.di

import org.koin.core.module.Module
import org.koin.dsl.module

import ru.albevik.platformsuai.database.map.MapDaoInterface
import ru.albevik.platformsuai.postman.BuildConfigInterface
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.CookieInterface
import ru.albevik.platformsuai.repository.map.MapRepository
import ru.albevik.platformsuai.repository.map.MapService
import ru.albevik.platformsuai.viewModels.MapViewModel

/**
 * The getter returns the same Module on every access because definition is set up once with the
 * object.
 */
val mapModuleTest: Module
	get() {
		val localDI: MapModule = MapModule
		return localDI.definition
}

private object MapModule : Function1<Module, Unit> {
  override fun invoke(module: Module) {
		module.single<MapDaoInterface>(definition = TestMapDaoDefinition)
		module.single<CookieInterface>(definition = TestCookieDefinition)
		module.single<BuildConfigInterface>(definition = TestBuildConfigDefinition)
		module.single<Postman>(definition = TestPostmanDefinition)
		module.single<MapService>(definition = MapServiceDefinition)
		module.single<MapRepository>(definition = MapRepositoryDefinition)
		module.single<MapViewModel>(definition = MapViewModelDefinition)
  }


  /**
   * Setting createdAtStart=false keeps every single lazy: each one is built on its first get, so
   * the order of registration does not matter.
   */
  val definition: Module = module(createdAtStart=false) {
    MapModule.invoke(this)
  }
}
