/*
 * Stores an avatar's url, filename and thumbnail url as a serializable Realm object keyed by
 * filename, and converts to and from the Avatar data class.
 */
package ru.albevik.platformsuai.database.authorization

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.authorization.Avatar

@Serializable
open class AvatarDataBase(
    var url: String?,
    @PrimaryKey
    var filename: String?,
    var thumb_url: String?
) : RealmObject {

    /**
     * Leaves every field null; Realm needs a no-argument constructor to instantiate stored
     * objects.
     */
    constructor() : this(null, null, null)

    constructor(avatar: Avatar) : this(
        url = avatar.url,
        filename = avatar.filename,
        thumb_url = avatar.thumb_url,
    )

    /**
     * Converts back by handing this object to Avatar's own constructor.
     */
    fun fromDataBase(): Avatar {
        return Avatar(this)
    }

    // K2: the serialization and Realm plugins would each generate the companion otherwise
    companion object {}
}
