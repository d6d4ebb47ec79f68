/*
 * Groups the news feature's lazy Koin singles. NewsService and MediaService wrap Postman,
 * NewsRepository combines them with NewsDaoInterface, and NewsViewModel sits on the repository.
 * Postman, NewsDaoInterface and Function0<String> are not bound here and must come from other
 * loaded modules.
 */
package ru.albevik.platformsuai.di

import org.koin.core.module.Module
import org.koin.dsl.module

import ru.albevik.platformsuai.repository.news.MediaService
import ru.albevik.platformsuai.repository.news.NewsRepository
import ru.albevik.platformsuai.repository.news.NewsService
import ru.albevik.platformsuai.viewModels.NewsViewModel

val newsModule: Module
	get() {
		val localDI: NewsModule = NewsModule
		return localDI.definition
}

private object NewsModule : Function1<Module, Unit> {
  override fun invoke(module: Module) {
		module.single<NewsService>(definition = NewsServiceDefinition)
		module.single<MediaService>(definition = MediaServiceDefinition)
		module.single<NewsRepository>(definition = NewsRepositoryDefinition)
		module.single<NewsViewModel>(definition = NewsViewModelDefinition)
  }


  val definition: Module = module(createdAtStart=false) {
    NewsModule.invoke(this)
  }
}
