/*
 * Chooses for a NewTimetableViewModel between reloading teachers and publishing the cached
 * database rows as a TimetableResponseData. It works from a flag-and-list pair such as
 * teachersNeedReload returns, then cancels the given scope.
 */
package ru.albevik.platformsuai.viewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import ru.albevik.platformsuai.data.TimetableResponseData
import ru.albevik.platformsuai.database.timetable.TimetableTeacherDataBase
import ru.albevik.platformsuai.util.Resource

internal suspend fun NewTimetableViewModel.handleTeachersLoad(
    pair: Pair<Boolean?, List<TimetableTeacherDataBase>?>,
    scope: CoroutineScope,
) {
    // Only an explicit true starts loadTeachers; false and null both fall to the cache branch.
    if (pair.first == true) {
        println("need loadTeachers")
        loadTeachers()
        scope.cancel()
    } else {
        println("no need loadTeachers")
        // A null list emits nothing and leaves the scope running.
        pair.second?.let {
            println("set teachers")
            // The first and fourth constructor parameters keep their defaults
            _teachersStateFlow.emit(Resource.Success(TimetableResponseData(count = it.size, results = it.map { timetableTeacherDataBase -> timetableTeacherDataBase.fromDataBase() })))
            scope.cancel()
        }
    }
}
