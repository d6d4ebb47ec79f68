/*
 * Decides from marker versions whether cached buildings must be fetched again.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.newtimetable.Marker
import ru.albevik.platformsuai.database.timetable.MarkerDataBase
import ru.albevik.platformsuai.database.timetable.TimetableBuildingDataBase
import ru.albevik.platformsuai.util.Resource

/**
 * True when the cached list or the marker table is empty, or the first stored marker's version is
 * empty or differs from the server's (e.g. "2" against "1"). Any non-Success response gives
 * Pair(null, null).
 */
internal suspend fun buildingsNeedReload(
    list: List<TimetableBuildingDataBase>,
    markerResponse: Resource<Marker>, markerDataBase: List<MarkerDataBase>
) = when (markerResponse) {
    is Resource.Success ->
        Pair(
            list.isEmpty() || markerDataBase.isEmpty() || markerDataBase.first().version.isEmpty() || markerResponse.data.version != markerDataBase.first().version,
            list
        )

    else -> Pair(null, null)
}
