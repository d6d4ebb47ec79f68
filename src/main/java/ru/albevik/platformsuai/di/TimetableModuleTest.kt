/*
 * Registers stub cookie storage and a fixed build config as singletons, then a Postman singleton
 * that resolves both from this container.
 */
package ru.albevik.platformsuai.di

import org.koin.dsl.module
import ru.albevik.platformsuai.postman.BuildConfigInterface
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.CookieInterface

// Stub cookies and build config for tests
internal val timetableModuleTest = module {
    single<CookieInterface>(definition = testCookieDefinition)
    single<BuildConfigInterface>(definition = testBuildConfigDefinition)
    // Postman's definition calls get() for the two bindings above.
    single<Postman>(definition = testPostmanDefinition)
}
