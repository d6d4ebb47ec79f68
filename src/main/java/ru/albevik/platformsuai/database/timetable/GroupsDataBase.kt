/*
 * Realm object mirroring a Group: the Group constructor copies explicitName, id and
 * lessonRelatedId in, and fromDataBase rebuilds a Group by passing this object to it.
 */
package ru.albevik.platformsuai.database.timetable

import io.realm.kotlin.types.RealmObject
import ru.albevik.platformsuai.data.timetable.Group

open class GroupsDataBase(
    var explicitName: String? = null,
    var id: Int? = null,
    var lessonRelatedId: Int = 0,
) : RealmObject {
    constructor() : this(null, null, 0)

    constructor(group: Group) : this(
        explicitName = group.explicitName,
        id = group.id,
        lessonRelatedId = group.lessonRelatedId
    )

    fun fromDataBase(): Group {
        return Group(this)
    }

    /**
     * A null explicitName or id prints as null.
     */
    override fun toString(): String {
        return "{ explicit name = $explicitName id = $id relatedId = $lessonRelatedId }"
    }
}
