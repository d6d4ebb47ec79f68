/*
 * Koin definition that builds a NewTimetableViewModel around the container's registered
 * NewTimetableRepository.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.albevik.platformsuai.repository.newtimetable.NewTimetableRepository
import ru.albevik.platformsuai.viewModels.NewTimetableViewModel

/**
 * No call-site parameters are read from the holder.
 */
val TimetableViewModelDefinition: (Scope.(ParametersHolder) -> NewTimetableViewModel) = {
    NewTimetableViewModel(
        get<NewTimetableRepository>()
    )
}
