/*
 * Registers the news feature's objects in a Koin module, each as a single shared instance. DAOs,
 * cookie storage and build info feed Postman and the services, which in turn feed the repository
 * and view model. Koin fills each get() by the type the constructor asks for.
 */
package ru.albevik.platformsuai.di

import org.koin.dsl.module
import ru.albevik.platformsuai.database.news.BookmarksDaoInterface
import ru.albevik.platformsuai.database.news.NewsDaoInterface
import ru.albevik.platformsuai.postman.BuildConfigInterface
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.CookieInterface
import ru.albevik.platformsuai.repository.news.MediaService
import ru.albevik.platformsuai.repository.news.NewsRepository
import ru.albevik.platformsuai.repository.news.NewsService
import ru.albevik.platformsuai.viewModels.NewsViewModel

// News module for tests: cookies are never stored and the build config is fixed.
val newsModuleTest = module {
    single<NewsDaoInterface>(definition = NewsDaoDefinition)
    single<BookmarksDaoInterface>(definition = BookmarksDaoDefinition)
    // Saved cookies are discarded and every read returns an empty list.
    single<CookieInterface> { object : CookieInterface { override fun saveCookie(cookies: List<CookieInterface.SerializableCookie>) { /* nothing */ }; override fun getAllCookie(): List<CookieInterface.SerializableCookie> = emptyList() } }
    single<BuildConfigInterface> { object : BuildConfigInterface { override val codeVersion: Int get() = 1; override val buildType: String get() = "test"; override val nameVersion: String get() = "1.0" } }
    // The trailing lambda always returns an empty string.
    single<Postman> { Postman(get(), get()) { "" } }
    single<NewsService> { NewsService(get()) }
    single<MediaService> { MediaService(get()) }
    single<NewsRepository> { NewsRepository(get(), get(), get()) }
    // As a single, the view model is one instance shared by every component that requests it.
    single<NewsViewModel> { NewsViewModel(get()) { "" } }
}
