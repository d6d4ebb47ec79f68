/*
 * Builds UserDataViewModel from authorization and handbook repositories, both resolved from the
 * container by parameter type.
 */
package ru.albevik.platformsuai.di

import org.koin.core.definition.Definition
import ru.albevik.platformsuai.viewModels.UserDataViewModel

internal val userDataViewModelDefinition: Definition<UserDataViewModel> = {
    UserDataViewModel(
        authorizationRepository = get(),
        handbookRepository = get()
    )
}
