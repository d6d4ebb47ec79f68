/*
 * Returns the first result whose tid equals teacherId; a null resource, data or results list, or
 * no match at all, gives null.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.TimetableResponseData
import ru.albevik.platformsuai.data.newtimetable.TimetableTeacher
import ru.albevik.platformsuai.util.Resource

private fun findTimetableTeacher(teacherId: Int, resource: Resource<TimetableResponseData<TimetableTeacher>>?): TimetableTeacher? {
    return resource?.data?.results?.find { it.tid == teacherId }
}
