/*
 * Builds AuthorizationService with Postman resolved by type, so another loaded module must provide
 * Postman.
 */
package ru.albevik.platformsuai.di

import org.koin.core.definition.Definition
import ru.albevik.platformsuai.repository.authorization.AuthorizationService

internal val authorizationServiceDefinition: Definition<AuthorizationService> = {
    AuthorizationService(
        postman = get()
    )
}
