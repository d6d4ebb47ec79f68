/*
 * Builds Postman from container-resolved cookie and build-config bindings plus the constant test
 * token supplier.
 */
package ru.albevik.platformsuai.di

import org.koin.core.definition.Definition
import ru.albevik.platformsuai.postman.Postman

internal val testPostmanDefinition: Definition<Postman> = {
    Postman(
        cookieInterface = get(),
        buildConfigInterface = get(),
        token = testGetEmptyString,
    )
}
