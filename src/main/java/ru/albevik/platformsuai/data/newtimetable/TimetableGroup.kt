/*
 * A serializable timetable group with its grade and ids, turned into a database record by
 * toDataBase.
 */
package ru.albevik.platformsuai.data.newtimetable

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.timetable.TimetableGroupDataBase

@Serializable
data class TimetableGroup(
    val currentGrade: Int,
    val groupId: Int,
    val groupName: String,
    val id: Int
) {
    fun toDataBase() = TimetableGroupDataBase(this)
}
