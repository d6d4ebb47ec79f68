/*
 * Calls loadDayTimetable with time.isoFormat as the day, the nullable group and teacher ids, and
 * null as the last argument.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.time.DataTime

private fun NewTimetableViewModel.loadStartDayTimetableAlt(time: DataTime, groupId: Int?, teacherId: Int?) = loadDayTimetable(
    day = time.isoFormat,
    groupId = groupId,
    teacherId = teacherId,
    null
)
