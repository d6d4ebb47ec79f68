/*
 * Requests the week timetable for dataTime.year and dataTime.week as strings, passing both
 * nullable ids and null as the last argument.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.time.DataTime

private fun NewTimetableViewModel.loadStartWeekTimetable(dataTime: DataTime, groupId: Int?, teacherId: Int?) = loadWeekTimetable(
    year = dataTime.year.toString(),
    week = dataTime.week.toString(),
    groupId = groupId,
    teacherId = teacherId,
    null
)
