/*
 * Looks up the lessons Resource for one date key in the given map, after logging the stored group
 * and teacher ids.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.newtimetable.Lessons
import ru.albevik.platformsuai.util.Resource

internal class NewTimetableViewModelGetTimetableOnDay(val groupId: Int?, val teacherId: Int?) {
    suspend fun getTimetableOnDay(
        date: String,
        map: Map<String, Resource<Lessons>>
    ): Resource<Lessons>? {
        println("getTimetableOnDay: groupId: $groupId teacherId: $teacherId")
        // Returns null when the map has no entry for that date; the ids never affect the lookup.
        val timetableOnDay = map[date]
        return timetableOnDay
    }
}
