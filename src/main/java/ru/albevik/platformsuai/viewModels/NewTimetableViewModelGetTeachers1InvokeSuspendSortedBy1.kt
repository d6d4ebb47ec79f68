/*
 * Compares elements as ItemTeacherFilter by name in natural String order, the same ordering
 * sortedBy on name gives.
 */
package ru.albevik.platformsuai.viewModels

import kotlin.comparisons.compareValues

import ru.albevik.platformsuai.data.newtimetable.ItemTeacherFilter

class NewTimetableViewModelGetTeachers1InvokeSuspendSortedBy1<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as ItemTeacherFilter).name,
        (b as ItemTeacherFilter).name
    )

}
