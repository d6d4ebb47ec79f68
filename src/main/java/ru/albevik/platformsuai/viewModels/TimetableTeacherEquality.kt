/*
 * Compares two nullable timetable teachers with Kotlin equality, so two nulls match and a null
 * never matches a teacher.
 */
package ru.albevik.platformsuai.viewModels

import kotlin.jvm.functions.Function2
import ru.albevik.platformsuai.data.newtimetable.TimetableTeacher

internal object TimetableTeacherEquality : Function2<TimetableTeacher?, TimetableTeacher?, Boolean> {
    override fun invoke(first: TimetableTeacher?, second: TimetableTeacher?): Boolean {
        return first == second
    }
}
