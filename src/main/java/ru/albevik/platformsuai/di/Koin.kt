/*
 * Starts Koin dependency injection with the app's modules, letting the caller's block configure
 * the application first, and declares the crash-reporting bindings as singletons.
 */
package ru.albevik.platformsuai.di

import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.dsl.module
import ru.albevik.platformsuai.repository.crashlytics.CrashlyticsRepository
import ru.albevik.platformsuai.repository.crashlytics.CrashlyticsService
import ru.albevik.platformsuai.viewModels.CrashlyticsViewModel

fun initKoin(appDeclaration: KoinApplication.() -> Unit = {}) = startKoin {
    // Runs the caller's configuration before the modules are registered.
    appDeclaration()
    modules(
        module(moduleDeclaration = RealmModuleBlock),
        module(moduleDeclaration = HandBookModuleDefinition),
        newsModule,
        timetableModule,
        module(moduleDeclaration = MapModuleDefinitions),
        userDataModule,
        // Network client shared by the services
        module(moduleDeclaration = InitKoinModule),
        crashlyticsModule
    )
}

fun initKoin() = initKoin {}

val crashlyticsModule = module {
    // Each single is built once on first request, with get() resolving its constructor argument
    // from the registered modules.
    single { CrashlyticsService(get()) }
    single { CrashlyticsRepository(get()) }
    single { CrashlyticsViewModel(get()) }
}

