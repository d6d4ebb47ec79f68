/*
 * Asks the view model to load one day for a teacher, passing the day and teacher and no group.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.newtimetable.TimetableTeacher

internal suspend fun loadDayForTeacher(
    vm: NewTimetableViewModel,
    dayOfMonth: String,
    teacher: TimetableTeacher?
) {
    vm.observeGroupIdForLoad(
        day = dayOfMonth,
        teacher = teacher,
    )
}
