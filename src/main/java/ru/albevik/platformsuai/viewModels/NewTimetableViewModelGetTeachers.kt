/*
 * Turns teacher results into filter items sorted by name, attaching image data looked up by each
 * teacher's tid. The input's Resource state is kept: Error carries the message, Loading maps any
 * partial data, and Success maps all results.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.TimetableResponseData
import ru.albevik.platformsuai.data.newtimetable.ImagesTeachers
import ru.albevik.platformsuai.data.newtimetable.ItemTeacherFilter
import ru.albevik.platformsuai.data.newtimetable.TimetableTeacher
import ru.albevik.platformsuai.util.Resource

internal class NewTimetableViewModelGetTeachers {
    suspend fun getTeachers(
        itTeachers: Resource<TimetableResponseData<TimetableTeacher>>,
        teachers: ImagesTeachers
    ): Resource<List<ItemTeacherFilter>> {
        // Sorting by the joined name puts teachers in surname-first order.
        return when (itTeachers) {
            is Resource.Error -> Resource.Error(itTeachers.message)
            is Resource.Loading -> Resource.Loading(
                itTeachers.data?.results?.map {
                    // The name joins last, first and middle names with spaces. Trim removes only
                    // outer spaces, so "A B " becomes "A B", but an empty first name leaves a
                    // double inner space. A tid with no image entry gives empty thumbnail and
                    // avatar strings.
                    ItemTeacherFilter(
                        "${it.lastname} ${it.firstname} ${it.middleName}".trim(),
                        it.fullName(),
                        it.id,
                        teachers.imagesTeachers[it.tid]?.thumb_file ?: "",
                        teachers.imagesTeachers[it.tid]?.site_avatar_url ?: "",
                        it.tid
                    )
                }?.sortedBy { it.name }
            )
            is Resource.Success -> Resource.Success(
                itTeachers.data.results.map {
                    // This mapping repeats the Loading branch; keep both in step when changing
                    // fields.
                    ItemTeacherFilter(
                        "${it.lastname} ${it.firstname} ${it.middleName}".trim(),
                        it.fullName(),
                        it.id,
                        teachers.imagesTeachers[it.tid]?.thumb_file ?: "",
                        teachers.imagesTeachers[it.tid]?.site_avatar_url ?: "",
                        it.tid
                    )
                }.sortedBy { it.name }
            )
        }
    }
}
