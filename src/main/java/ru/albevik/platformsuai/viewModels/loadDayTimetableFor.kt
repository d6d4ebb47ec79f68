/*
 * Requests one day's timetable from the view model, sending the date's isoFormat string as the day
 * and no room.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.time.DataTime

internal suspend fun loadDayTimetableFor(
    vm: NewTimetableViewModel,
    dataTime: DataTime,
    groupId : Int?,
    teacherId: Int?
) {
    vm.loadDayTimetable(
        day = dataTime.isoFormat,
        groupId = groupId,
        teacherId = teacherId,
        roomId = null
    )
}
