package ru.albevik.platformsuai.database.news

import io.realm.kotlin.types.ObjectId
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

import kotlinx.serialization.Serializable

import ru.albevik.platformsuai.data.news.LikeItem
import ru.albevik.platformsuai.database.authorization.UserWithPhotoDataBase

@Serializable
class LikesItemDataBase(
    @PrimaryKey var id: ObjectId = ObjectId.create(),
    var user: UserWithPhotoDataBase?
) :RealmObject {
    /**
     * Always generates a fresh primary key, so converting the same LikeItem twice yields two
     * distinct Realm records.
     */
    constructor(likeItem: LikeItem):this(
        id = ObjectId.create(),
        user = likeItem.user?.toDataBase()
    )

    fun fromDataBase(): LikeItem {
        return LikeItem(this)
    }
}
