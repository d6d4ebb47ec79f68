/*
 * Koin definition that constructs UserDataModuleTestCookies, taking nothing from the container.
 */
package ru.albevik.platformsuai.di

import org.koin.core.definition.Definition
import ru.albevik.platformsuai.repository.CookieInterface

internal val userDataTestCookieDefinition: Definition<CookieInterface> = {
    UserDataModuleTestCookies()
}
