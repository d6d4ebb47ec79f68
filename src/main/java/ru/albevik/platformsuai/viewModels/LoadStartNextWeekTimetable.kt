/*
 * Requests the week timetable for dataTime.year and dataTime.nextWeek, both converted to strings,
 * passing the nullable group and teacher ids and null last.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.time.DataTime

private fun NewTimetableViewModel.loadStartNextWeekTimetable(dataTime: DataTime, groupId: Int?, teacherId: Int?) =
    loadWeekTimetable(
        year = dataTime.year.toString(),
        week = dataTime.nextWeek.toString(),
        groupId = groupId,
        teacherId = teacherId,
        null
    )
