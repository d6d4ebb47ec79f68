/*
 * Koin definition that wraps the container's Postman in a new NewTimetableService.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.newtimetable.NewTimetableService

/**
 * The ParametersHolder argument is ignored.
 */
val TimetableServiceDefinition : (Scope.(ParametersHolder) -> NewTimetableService) = {
    NewTimetableService(
        get<Postman>()
    )
}
