/*
 * Chooses for a NewTimetableViewModel between reloading groups and publishing the cached database
 * rows as a TimetableResponseData. It works from a flag-and-list pair, then cancels the given
 * scope.
 */
package ru.albevik.platformsuai.viewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import ru.albevik.platformsuai.data.TimetableResponseData
import ru.albevik.platformsuai.database.timetable.TimetableGroupDataBase
import ru.albevik.platformsuai.util.Resource

internal suspend fun NewTimetableViewModel.handleGroupsLoad(
    pair: Pair<Boolean?, List<TimetableGroupDataBase>?>,
    scope: CoroutineScope,
) {
    // Only an explicit true starts loadGroups; false and null both fall to the cache branch.
    if (pair.first == true) {
        println("need loadGroups")
        loadGroups()
        scope.cancel()
    } else {
        println("no need loadGroups")
        // A null list emits nothing and leaves the scope running; otherwise count equals the
        // number of cached rows.
        pair.second?.let {
            println("set groups")
            // The first and fourth constructor parameters keep their defaults
            _groupsStateFlow.emit(Resource.Success(TimetableResponseData(count = it.size, results = it.map { timetableGroupDataBase -> timetableGroupDataBase.fromDataBase() })))
            scope.cancel()
        }
    }
}
