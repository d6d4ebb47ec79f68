/*
 * Serializable timetable record of a department teacher that converts to and from its database
 * entity through the secondary constructor and toDataBase.
 */
package ru.albevik.platformsuai.data.timetable

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.timetable.DepartmentTeacherDataBase

@Serializable
data class DepartmentTeacher(
    val code: String,
    val id: Int
) {
    constructor(departmentTeacherDataBase: DepartmentTeacherDataBase) : this(
        code = departmentTeacherDataBase.code,
        id = departmentTeacherDataBase.id
    )

    /**
     * Passes this instance to the entity's constructor; the constructor above is the reverse
     * mapping.
     */
    fun toDataBase() = DepartmentTeacherDataBase(this)
}
