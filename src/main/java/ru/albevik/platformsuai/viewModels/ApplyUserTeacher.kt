/*
 * Prints the teacher, then, if teacher is non-null and its tid equals teacherId, loads the user
 * timetable by teacher.id and cancels jobTeacher.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.newtimetable.TimetableTeacher

private fun NewTimetableViewModel.applyUserTeacher(teacher: TimetableTeacher?, teacherId: Int) {
    println("liveDataTeacher.collectLatest: $teacher")
    if (teacher?.tid == teacherId) {
        loadTimetableUser(teacherId = teacher.id)
        jobTeacher?.cancel()
    }
}
