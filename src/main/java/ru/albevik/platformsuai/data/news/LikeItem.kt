/*
 * Serializable like entry holding an optional user with photo, converted to and from
 * LikesItemDataBase.
 */
package ru.albevik.platformsuai.data.news

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.authorization.UserWithPhoto
import ru.albevik.platformsuai.database.news.LikesItemDataBase

@Serializable
data class LikeItem(
    val user: UserWithPhoto?
){
    /**
     * A null database user stays null; otherwise it is converted with fromDataBase.
     */
    constructor(likesItem : LikesItemDataBase) : this(
        user = likesItem.user?.fromDataBase()
    )
    fun toDataBase() = LikesItemDataBase(this)
}
