/*
 * Builds the teacher and group filter lists as a pair. Teacher filters pass through as given,
 * while group results are mapped into group filter items under the same Resource state.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.TimetableResponseData
import ru.albevik.platformsuai.data.newtimetable.ItemGroupFilter
import ru.albevik.platformsuai.data.newtimetable.ItemTeacherFilter
import ru.albevik.platformsuai.data.newtimetable.TimetableGroup
import ru.albevik.platformsuai.util.Resource

internal class NewTimetableViewModelGetFiltersTimetable {
    suspend fun getFiltersTimetable(
        teachers: Resource<List<ItemTeacherFilter>>,
        groups: Resource<TimetableResponseData<TimetableGroup>>
    ): Pair<Resource<List<ItemTeacherFilter>>, Resource<List<ItemGroupFilter>>> {
        // Error keeps only the message. Loading maps any cached results and yields null data when
        // there are none. Success maps every result into its name, id and group id.
        val groupFilters: Resource<List<ItemGroupFilter>> = when (groups) {
            is Resource.Error -> Resource.Error(groups.message)
            is Resource.Loading -> Resource.Loading(
                groups.data?.results?.map { ItemGroupFilter(it.groupName, it.id, it.groupId) }
            )
            is Resource.Success -> Resource.Success(
                groups.data.results.map { ItemGroupFilter(it.groupName, it.id, it.groupId) }
            )
        }
        // Teachers are returned untouched, so their state can differ from the groups' state.
        return Pair(teachers, groupFilters)
    }
}
