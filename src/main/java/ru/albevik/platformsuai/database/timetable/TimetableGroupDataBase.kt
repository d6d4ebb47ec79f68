/*
 * Persists a timetable group in Realm, copying its four fields to and from the TimetableGroup data
 * class.
 */
package ru.albevik.platformsuai.database.timetable

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import ru.albevik.platformsuai.data.newtimetable.TimetableGroup

class TimetableGroupDataBase constructor(
    currentGrade: Int = 0,
    groupId: Int = 0,
    groupName: String = "",
    id: Int = 0,
): RealmObject {
    var currentGrade: Int = currentGrade
    var groupId: Int = groupId
    var groupName: String = groupName
    /**
     * As the primary key, id alone tells stored groups apart.
     */
    @PrimaryKey
    var id: Int = id

    /**
     * Realm needs this no-argument constructor to build objects when reading.
     */
    constructor() : this(0, 0, "", 0)

    constructor(timetableGroup: TimetableGroup): this(
        currentGrade = timetableGroup.currentGrade,
        groupId = timetableGroup.groupId,
        groupName = timetableGroup.groupName,
        id = timetableGroup.id,
    )

    /**
     * Inverse of the TimetableGroup constructor above.
     */
    fun fromDataBase(): TimetableGroup = TimetableGroup(
        currentGrade = currentGrade,
        groupId = groupId,
        groupName = groupName,
        id = id
    )
}
