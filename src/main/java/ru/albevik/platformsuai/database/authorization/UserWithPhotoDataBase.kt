/*
 * Stores a user with an optional avatar as a serializable Realm object, converted from and back to
 * UserWithPhoto; user_id is the primary key.
 */
package ru.albevik.platformsuai.database.authorization

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

import kotlinx.serialization.Serializable

import ru.albevik.platformsuai.data.authorization.UserWithPhoto

@Serializable
class UserWithPhotoDataBase(
    var first_name: String,
    var middle_name: String,
    var second_name: String,
    @PrimaryKey
    var user_id: Int,
    var avatar : AvatarDataBase?
) : RealmObject {
    /**
     * Realm needs an empty constructor; this one gives id 0 and a default avatar instead of null.
     */
    constructor() : this("", "", "", 0, AvatarDataBase())
    /**
     * Avatar stays null when the source user has none.
     */
    constructor(user: UserWithPhoto) : this(
        user.first_name,
        user.middle_name,
        user.second_name,
        user.user_id,
        user.avatar?.toDataBase()
    )
    fun fromDataBase() = UserWithPhoto(this)

    // K2: the serialization and Realm plugins would each generate the companion otherwise
    companion object {}
}
