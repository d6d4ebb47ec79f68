/*
 * Koin test module that builds one shared authorization chain: test cookie storage and build
 * config feed a Postman, which backs the authorization service, its repository and
 * UserDataViewModel.
 */
package ru.albevik.platformsuai.di

import org.koin.dsl.module
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.authorization.AuthorizationRepository
import ru.albevik.platformsuai.repository.authorization.AuthorizationService
import ru.albevik.platformsuai.viewModels.UserDataViewModel
import ru.albevik.platformsuai.postman.BuildConfigInterface
import ru.albevik.platformsuai.repository.CookieInterface

val userDataModuleTest = module {
    // Each single is created once, on first request, and reused.
    single<CookieInterface> { CookieTest() }
    single<BuildConfigInterface> { buildConfigInterfaceImpl() }
    single {
        Postman(
            cookie = get(),
            buildConfigInterface = get(),
            onUnauthorized = { "" }
        )
    }
    single { AuthorizationService(postman = get()) }
    single { AuthorizationRepository(service = get()) }
    // repositoryHandbook is resolved from whatever other loaded module registers it.
    single { UserDataViewModel(repository = get(), repositoryHandbook = get()) }
}
