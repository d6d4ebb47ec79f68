package ru.albevik.platformsuai.di

import org.koin.core.definition.Definition
import ru.albevik.platformsuai.repository.authorization.AuthorizationRepository

/**
 * authorizationService is resolved from the container by its parameter type.
 */
internal val authorizationRepositoryDefinition: Definition<AuthorizationRepository> =
    {
        AuthorizationRepository(
            authorizationService = get()
        )
    }
