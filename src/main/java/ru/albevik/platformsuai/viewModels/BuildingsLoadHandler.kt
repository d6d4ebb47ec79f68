/*
 * Chooses for a NewTimetableViewModel between reloading buildings and publishing the cached
 * database rows. It works from a flag-and-list pair shaped like the result of buildingsNeedReload,
 * then cancels the given scope.
 */
package ru.albevik.platformsuai.viewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import ru.albevik.platformsuai.data.newtimetable.TimetableBuildings
import ru.albevik.platformsuai.database.timetable.TimetableBuildingDataBase
import ru.albevik.platformsuai.util.Resource

internal suspend fun NewTimetableViewModel.handleBuildingsLoad(
    pair: Pair<Boolean?, List<TimetableBuildingDataBase>?>,
    scope: CoroutineScope,
) {
    // Only an explicit true starts a fresh load; false and null both fall to the cache branch.
    if (pair.first == true) {
        println("need loadBuildings")
        loadBuildings()
        scope.cancel()
    } else {
        println("no need loadBuildings")
        // A null list, as in Pair(null, null), emits nothing and leaves the scope running.
        pair.second?.let {
            println("set buildings")
            _buildingsStateFlow.emit(Resource.Success(TimetableBuildings(it.map { buildingDataBase -> buildingDataBase.fromDataBase() })))
            scope.cancel()
        }
    }
}
