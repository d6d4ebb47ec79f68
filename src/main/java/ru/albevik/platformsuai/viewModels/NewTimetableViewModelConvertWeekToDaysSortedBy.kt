/*
 * Compares elements as Pairs by their String first component, in natural order; a null first
 * component sorts before others.
 */
package ru.albevik.platformsuai.viewModels

import kotlin.comparisons.compareValues

class NewTimetableViewModelConvertWeekToDaysSortedBy<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as Pair<String, *>).first,
        (b as Pair<String, *>).first
    )

}
