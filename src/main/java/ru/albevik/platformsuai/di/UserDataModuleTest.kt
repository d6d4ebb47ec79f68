/*
 * Registers stub cookie storage and a fixed build config as singletons for test containers.
 */
package ru.albevik.platformsuai.di

import org.koin.dsl.module
import ru.albevik.platformsuai.postman.BuildConfigInterface
import ru.albevik.platformsuai.repository.CookieInterface

// Stub cookies and build config for tests
internal val userDataModuleTest = module {
    single<CookieInterface>(definition = userDataTestCookieDefinition)
    // Declared inline, unlike the cookie binding above.
    single<BuildConfigInterface> {
        UserDataModuleTestBuildConfig()
    }
}
