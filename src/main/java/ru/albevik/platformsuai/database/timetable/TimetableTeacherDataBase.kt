/*
 * Stores a teacher in a Realm database as a mirror of TimetableTeacher, copying every field in
 * both directions so a record can be saved and read back unchanged.
 */
package ru.albevik.platformsuai.database.timetable

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import ru.albevik.platformsuai.data.newtimetable.TimetableTeacher

class TimetableTeacherDataBase(
    var academicTitle: Int?,
    var degree: Int?,
    var explicitPositionTypeId: Int?,
    var firstname: String,
    @PrimaryKey
    var id: Int,
    var lastname: String,
    var middleName: String,
    var tid: Int,
    var userId: Int?,
    var image:String = "",
    var imageSite:String = "",
) : RealmObject {

    /**
     * Realm needs a no-argument constructor; it fills empty strings and zeros, and leaves the
     * nullable fields null except explicitPositionTypeId, which gets 0.
     */
    constructor() : this(null, null, 0, "", 0, "", "", 0, null, "", "")
    /**
     * Arguments are positional, so their order must match the primary constructor's.
     */
    constructor(timetableTeacher: TimetableTeacher):this(
        timetableTeacher.academicTitle,
        timetableTeacher.degree,
        timetableTeacher.explicitPositionTypeId,
        timetableTeacher.firstname,
        timetableTeacher.id,
        timetableTeacher.lastname,
        timetableTeacher.middleName,
        timetableTeacher.tid,
        timetableTeacher.userId,
        timetableTeacher.image,
        timetableTeacher.imageSite,
    )

    /**
     * Rebuilds a plain TimetableTeacher from the stored fields, passing them in the same order.
     */
    fun fromDataBase():TimetableTeacher = TimetableTeacher(
        academicTitle,
        degree,
        explicitPositionTypeId,
        firstname,
        id,
        lastname,
        middleName,
        tid,
        userId,
        image,
        imageSite
    )
}
