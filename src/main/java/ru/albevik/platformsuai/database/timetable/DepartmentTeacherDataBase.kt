/*
 * Realm object mirroring a DepartmentTeacher: the DepartmentTeacher constructor copies code and id
 * in, and fromDataBase rebuilds one by passing this object to its constructor.
 */
package ru.albevik.platformsuai.database.timetable

import io.realm.kotlin.types.RealmObject
import ru.albevik.platformsuai.data.timetable.DepartmentTeacher

open class DepartmentTeacherDataBase(
    var code: String = "",
    var id: Int = 0
) : RealmObject {
    /**
     * Empty code and id 0, matching the primary constructor's defaults.
     */
    constructor() : this("", 0)

    constructor(departmentTeacher: DepartmentTeacher) : this(
        code = departmentTeacher.code,
        id = departmentTeacher.id,
    )

    fun fromDataBase(): DepartmentTeacher {
        return DepartmentTeacher(this)
    }

    override fun toString(): String {
        return buildString {
            append("DepartmentTeacherDataBase(")
            append("code = $code, ")
            append("id = $id")
            append(")")
        }
    }
}
