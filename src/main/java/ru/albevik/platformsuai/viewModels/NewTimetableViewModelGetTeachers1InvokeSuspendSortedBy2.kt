/*
 * Orders elements cast to ItemTeacherFilter by their name, using natural String comparison with
 * null names first.
 */
package ru.albevik.platformsuai.viewModels

import kotlin.comparisons.compareValues

import ru.albevik.platformsuai.data.newtimetable.ItemTeacherFilter

class NewTimetableViewModelGetTeachers1InvokeSuspendSortedBy2<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as ItemTeacherFilter).name,
        (b as ItemTeacherFilter).name
    )

}
