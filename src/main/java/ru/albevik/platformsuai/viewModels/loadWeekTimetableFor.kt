/*
 * Requests the timetable for the given date's week. It sends the year and week number as strings,
 * always with a null room.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.time.DataTime

internal suspend fun loadWeekTimetableFor(
    vm: NewTimetableViewModel,
    dataTime: DataTime,
    groupId : Int?,
    teacherId: Int?
) {
    vm.loadWeekTimetable(
        year = dataTime.year.toString(),
        week = dataTime.week.toString(),
        groupId = groupId,
        teacherId = teacherId,
        roomId = null
    )
}
