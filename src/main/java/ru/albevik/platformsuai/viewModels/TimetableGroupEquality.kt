/*
 * Compares two nullable timetable groups with Kotlin equality, so two nulls match and a null never
 * matches a group.
 */
package ru.albevik.platformsuai.viewModels

import kotlin.jvm.functions.Function2
import ru.albevik.platformsuai.data.newtimetable.TimetableGroup

internal object TimetableGroupEquality : Function2<TimetableGroup?, TimetableGroup?, Boolean> {
    override fun invoke(first: TimetableGroup?, second: TimetableGroup?): Boolean {
        return first == second
    }
}
