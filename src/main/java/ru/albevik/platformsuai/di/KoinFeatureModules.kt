/*
 * Wires the app's Koin graph: a Realm and its data source, and for each feature a service, a
 * repository and sometimes a view model, all as singletons created on first request. The feature
 * modules register services and repositories under string qualifiers, and each repository asks for
 * its service by the same string, so the two names must change together. The test modules register
 * the same classes unqualified beside their own Postman singleton, and each initKoinTest function
 * starts Koin with just one of them.
 */
package ru.albevik.platformsuai.di

import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.realm.*
import ru.albevik.platformsuai.repository.handbook.HandbookRepository
import ru.albevik.platformsuai.repository.handbook.HandbookService
import ru.albevik.platformsuai.repository.map.MapRepository
import ru.albevik.platformsuai.repository.map.MapService
import ru.albevik.platformsuai.repository.news.NewsRepository
import ru.albevik.platformsuai.repository.news.NewsService
import ru.albevik.platformsuai.repository.timetable.TimetableRepository
import ru.albevik.platformsuai.repository.timetable.TimetableService
import ru.albevik.platformsuai.repository.userData.UserDataRepository
import ru.albevik.platformsuai.repository.userData.UserDataService
import ru.albevik.platformsuai.viewModels.HandbookViewModel
import ru.albevik.platformsuai.viewModels.TimetableViewModel

// Moved out of Koin.kt: the feature and test modules that initKoin does not start yet.

fun initKoinTestHandbook(appDeclaration: KoinApplication.() -> Unit = {}) = startKoin {
    // The caller's declaration runs before the module is added; startKoin fails if a Koin context
    // is already running, so a test must stop Koin before starting another of these.
    appDeclaration()
    modules(handbookModuleTest)
}

fun initKoinTestMap(appDeclaration: KoinApplication.() -> Unit = {}) = startKoin {
    appDeclaration()
    modules(mapModuleTest)
}

fun initKoinTestNews(appDeclaration: KoinApplication.() -> Unit = {}) = startKoin {
    appDeclaration()
    modules(newsModuleTest)
}

fun initKoinTestTimetable(appDeclaration: KoinApplication.() -> Unit = {}) = startKoin {
    appDeclaration()
    modules(timetableModuleTest)
}

fun initKoinTestUserData(appDeclaration: KoinApplication.() -> Unit = {}) = startKoin {
    appDeclaration()
    modules(userDataModuleTest)
}

val realmModule = module {

    // One Realm is opened on the first request and then shared. The schema set must name every
    // model class the data source stores, because a class left out is not part of the opened
    // realm.
    single<Realm> {
        val configuration = RealmConfiguration.Builder(
            setOf(
                AuditoriumsLocalModel::class,
                OrganizationsLocalModel::class,
                UserDataLocalModel::class,
                TimetableLocalModel::class,
                TimetableOnEachDayLocalModel::class,
                TimetableOnLessonTimeLocalModel::class,
                TimetableLessonTimeLocalModel::class,
                HandbookUserDataModel::class,
                HandbookSpecialtyLocalModel::class,
                HandbookEmployeeLocalModel::class,
                HandbookAnotherLocalModel::class,
                HandbookAuditoriumLocalModel::class,
                HandbookGroupLocalModel::class,
                MapInstitutionListLocalModel::class,
                MapBuildingListLocalModel::class,
                MapFloorListLocalModel::class,
                NewsListLocalModel::class,
            )
        )
            .compactOnLaunch()
            .build()
        // Realm.open opens the file before returning, so the first get<Realm>() does that work on
        // the calling thread.
        Realm.open(configuration)
    }

    single<RealmLocalDataSource> {
        // Anything asking for RealmLocalDataSource gets this RealmDataSource over the shared
        // Realm.
        RealmDataSource(get<Realm>())
    }

}

val handBookModule = module {
    single { HandbookService(get()) }
    single { HandbookRepository(get()) }
    // As a single, one HandbookViewModel and its state are shared by everyone who asks for it.
    single { HandbookViewModel(get()) }
}


val newsModule = module {

    // This name must match the qualifier the repository below asks for; an unqualified get() does
    // not find a definition registered under a name.
    single(named("NewsServiceDefinition")) {
        NewsService(
            get(),
            get(),
        )
    }
    single(named("NewsRepositoryDefinition")) {
        NewsRepository(
            get(
                qualifier = named("NewsServiceDefinition")
            )
        )
    }

}

val timetableModule = module {

    single(named("TimetableServiceDefinition")) {
        TimetableService(
            get(),
            get(),
        )
    }
    single(named("TimetableRepositoryDefinition")) {
        TimetableRepository(
            get(
                qualifier = named("TimetableServiceDefinition")
            )
        )
    }
    // TimetableViewModel gets the repository registered under "TimetableRepositoryDefinition"; as
    // a single, all its users share one instance.
    single {
        TimetableViewModel(
            get(
                qualifier = named("TimetableRepositoryDefinition")
            )
        )
    }

}

val mapModule = module {

    single(named("MapServiceDefinition")) {
        MapService(
            get(),
            get(),
        )
    }
    single(named("MapRepositoryDefinition")) {
        MapRepository(
            get(
                qualifier = named("MapServiceDefinition")
            )
        )
    }

}

val userDataModule = module {

    single(named("UserDataServiceDefinition")) {
        UserDataService(
            get()
        )
    }
    single(named("UserDataRepositoryDefinition")) {
        UserDataRepository(
            get(
                qualifier = named("UserDataServiceDefinition")
            )
        )
    }

}

val mapModuleTest = module {
    // Test modules bind everything unqualified, so their repositories and services resolve what
    // they need by type alone.
    single { Postman() }
    single { MapService(get(), get()) }
    single { MapRepository(get()) }
}

val handbookModuleTest = module {
    single { Postman() }
    single { HandbookService(get()) }
    single { HandbookRepository(get()) }
}

val newsModuleTest = module {
    single { Postman() }
    single { NewsService(get(), get()) }
    single { NewsRepository(get()) }
}

val timetableModuleTest = module {
    single { Postman() }
    single { TimetableService(get(), get()) }
    single { TimetableRepository(get()) }
}

val userDataModuleTest = module {
    single { Postman() }
    single { UserDataService(get()) }
    single { UserDataRepository(get()) }
}
