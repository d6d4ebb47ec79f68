/*
 * A teacher as the timetable's paged teacher list sends it. toDataBase turns it into a database
 * record, and fullName builds the surname with initials, skipping empty name parts.
 */
package ru.albevik.platformsuai.data.newtimetable

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.timetable.TimetableTeacherDataBase

/**
 * tid, not id, is the key that getTeachers uses to look up a teacher's images.
 */
@Serializable
data class TimetableTeacher(
    val academicTitle: Int?,
    val degree: Int?,
    val explicitPositionTypeId: Int?,
    val firstname: String,
    val id: Int,
    val lastname: String,
    val middleName: String,
    val tid: Int,
    val userId: Int?,
    val image: String = "",
    val imageSite: String = ""
) {
    fun toDataBase() = TimetableTeacherDataBase(this)

    /**
     * The surname and initials, e.g. "Смирнов А. В.".
     */
    fun fullName(): String =
        lastname + listOf(firstname, middleName).filter { it.isNotEmpty() }.joinToString("") { " ${it.first()}." }
}
