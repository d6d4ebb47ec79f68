/*
 * Decides whether stored group data needs refreshing by comparing the remote marker version with
 * the first stored marker's version.
 */
package ru.albevik.platformsuai.viewModels

import kotlin.Pair

import ru.albevik.platformsuai.data.newtimetable.Marker
import ru.albevik.platformsuai.database.timetable.MarkerDataBase
import ru.albevik.platformsuai.database.timetable.TimetableGroupDataBase
import ru.albevik.platformsuai.util.Resource

internal class NewTimetableViewModelLoadData {
    suspend fun loadData(
        data: List<TimetableGroupDataBase>,
        marker: Resource<Marker>,
        dataMarker: List<MarkerDataBase>
    ): Pair<Boolean?, List<TimetableGroupDataBase>?> = if (marker is Resource.Success) {
        // The flag is true for empty stored data, no stored marker, an empty stored version, or a
        // differing remote version. Equal non-empty versions give false.
        Pair(data.isEmpty() || dataMarker.isEmpty() || dataMarker.first().version.isEmpty() || marker.data.version != dataMarker.first().version, data)
    } else {
        // A marker that is not Success gives neither a flag nor data.
        Pair(null, null)
    }
}
