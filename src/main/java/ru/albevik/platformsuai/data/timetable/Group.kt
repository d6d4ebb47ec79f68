/*
 * Serializable timetable group whose snake_case JSON keys map to camelCase properties, with
 * conversions to and from GroupsDataBase.
 */
package ru.albevik.platformsuai.data.timetable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.timetable.GroupsDataBase

/**
 * Only lessonRelatedId is non-null; explicitName and id may be null.
 */
@Serializable
data class Group(
    @SerialName("explicit_name")
    var explicitName: String?,
    var id: Int?,
    @SerialName("lesson_related_id")
    var lessonRelatedId: Int
) {
    constructor(groupsDataBase: GroupsDataBase) : this(
        explicitName = groupsDataBase.explicitName,
        id = groupsDataBase.id,
        lessonRelatedId = groupsDataBase.lessonRelatedId
    )

    fun toDataBase() = GroupsDataBase(this)
}
