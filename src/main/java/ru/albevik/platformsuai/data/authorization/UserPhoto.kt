/*
 * Serializable wrapper around one UserWithPhoto that converts to and from UserPhotoDataBase.
 */
package ru.albevik.platformsuai.data.authorization

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.authorization.UserPhotoDataBase

@Serializable
data class UserPhoto(
    val user: UserWithPhoto
) {
    constructor() : this(UserWithPhoto())

    /**
     * Rebuilds the photo by calling fromDataBase on the stored userPhoto.
     */
    constructor(user: UserPhotoDataBase) : this(user.userPhoto.fromDataBase())

    fun fromDataBase() = UserPhotoDataBase(this)
}
