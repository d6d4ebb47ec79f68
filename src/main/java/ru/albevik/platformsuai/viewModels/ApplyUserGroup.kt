/*
 * When group is non-null and its groupId equals groupId, loads the user timetable by group.id,
 * then cancels jobGroup; otherwise does nothing.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.newtimetable.TimetableGroup

private fun NewTimetableViewModel.applyUserGroup(group: TimetableGroup?, groupId: Int) {
    if (group?.groupId == groupId) {
        loadTimetableUser(group.id)
        jobGroup?.cancel()
    }
}
