/*
 * Requests the timetable for the week after the given date. It sends the year and the nextWeek
 * number as strings, always with a null room.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.time.DataTime

internal suspend fun loadNextWeekTimetableFor(
    vm: NewTimetableViewModel,
    dataTime: DataTime,
    groupId : Int?,
    teacherId: Int?
) {
    vm.loadWeekTimetable(
        year = dataTime.year.toString(),
        week = dataTime.nextWeek.toString(),
        groupId = groupId,
        teacherId = teacherId,
        roomId = null
    )
}
