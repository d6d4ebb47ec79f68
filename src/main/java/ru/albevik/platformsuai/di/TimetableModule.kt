package ru.albevik.platformsuai.di

import org.koin.dsl.module
import ru.albevik.platformsuai.repository.newtimetable.NewTimetableRepository
import ru.albevik.platformsuai.repository.newtimetable.NewTimetableService
import ru.albevik.platformsuai.viewModels.NewTimetableViewModel

/**
 * Each single is built lazily once per Koin container; get() resolves arguments by parameter type,
 * so Postman and TimetableDaoInterface must come from other loaded modules.
 */
val timetableModule = module {
    single<NewTimetableService> {
        NewTimetableService(
            postman = get()
        )
    }
    single<NewTimetableRepository> {
        NewTimetableRepository(
            newTimetableService = get(),
            timetableDao = get()
        )
    }
    single<NewTimetableViewModel> {
        NewTimetableViewModel(
            newTimetableRepository = get()
        )
    }
}
