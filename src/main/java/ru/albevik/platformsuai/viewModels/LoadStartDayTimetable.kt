/*
 * Requests the day timetable with time.isoFormat as the day, passing both nullable ids and null as
 * the last argument.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.time.DataTime

private fun NewTimetableViewModel.loadStartDayTimetable(time: DataTime, groupId: Int?, teacherId: Int?) = loadDayTimetable(
    day = time.isoFormat,
    groupId = groupId,
    teacherId = teacherId,
    null
)
