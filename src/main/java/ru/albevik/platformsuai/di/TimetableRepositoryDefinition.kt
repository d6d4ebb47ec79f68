/*
 * Koin definition lambda that builds a NewTimetableRepository from the container's
 * NewTimetableService and TimetableDaoInterface.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.albevik.platformsuai.database.timetable.TimetableDaoInterface
import ru.albevik.platformsuai.repository.newtimetable.NewTimetableRepository
import ru.albevik.platformsuai.repository.newtimetable.NewTimetableService

/**
 * Both dependencies must be registered, or resolution fails when the repository is first created.
 */
val TimetableRepositoryDefinition: (Scope.(ParametersHolder) -> NewTimetableRepository) = {
    NewTimetableRepository(
        get<NewTimetableService>(),
        get<TimetableDaoInterface>()
    )
}
