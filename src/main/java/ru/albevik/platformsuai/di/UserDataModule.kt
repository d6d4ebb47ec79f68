/*
 * Registers authorization service, repository and view model singletons, each built lazily once
 * per container from separately declared definitions.
 */
package ru.albevik.platformsuai.di

import org.koin.dsl.module
import ru.albevik.platformsuai.repository.authorization.AuthorizationRepository
import ru.albevik.platformsuai.repository.authorization.AuthorizationService
import ru.albevik.platformsuai.viewModels.UserDataViewModel

val userDataModule = module {
    single<AuthorizationService>(definition = authorizationServiceDefinition)
    single<AuthorizationRepository>(definition = authorizationRepositoryDefinition)
    // Needs a handbook repository from another loaded module.
    single<UserDataViewModel>(definition = userDataViewModelDefinition)
}
