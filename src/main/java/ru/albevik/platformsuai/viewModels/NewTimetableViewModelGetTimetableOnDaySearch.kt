/*
 * Returns the lessons Resource stored under the date key, or null when the map lacks that date.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.newtimetable.Lessons
import ru.albevik.platformsuai.util.Resource

internal class NewTimetableViewModelGetTimetableOnDaySearch {
    suspend fun getTimetableOnDaySearch(
        date: String,
        map: Map<String, Resource<Lessons>>
    ): Resource<Lessons>? {
        return map[date]
    }
}
