/*
 * Asks the view model to load one day for a student group, passing the day and group and no
 * teacher.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.newtimetable.TimetableGroup

internal suspend fun loadDayForStudentGroup(
    vm: NewTimetableViewModel,
    dayOfMonth: String,
    group: TimetableGroup?
) {
    vm.observeGroupIdForLoad(
        day = dayOfMonth,
        group = group,
    )
}
