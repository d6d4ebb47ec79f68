/*
 * Stores one news like as a serializable Realm object with an ObjectId key and an optional user,
 * converting to and from LikeItem.
 */
package ru.albevik.platformsuai.database.news

import org.mongodb.kbson.ObjectId
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

import kotlinx.serialization.Serializable

import ru.albevik.platformsuai.data.news.LikeItem
import ru.albevik.platformsuai.database.authorization.UserWithPhotoDataBase

@Serializable
class LikesItemDataBase(
    @PrimaryKey var id: ObjectId = ObjectId(),
    var user: UserWithPhotoDataBase?
) :RealmObject {
    /**
     * Realm needs a no-argument constructor; this one gives a fresh id and no user.
     */
    constructor() : this(ObjectId(), null)

    /**
     * Always mints a new ObjectId, so converting the same LikeItem twice yields different primary
     * keys.
     */
    constructor(likeItem: LikeItem):this(
        id = ObjectId(),
        user = likeItem.user?.toDataBase()
    )

    fun fromDataBase(): LikeItem {
        return LikeItem(this)
    }

    // K2: the serialization and Realm plugins would each generate the companion otherwise
    companion object {}
}
