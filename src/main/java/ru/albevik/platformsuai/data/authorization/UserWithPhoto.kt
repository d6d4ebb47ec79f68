/*
 * Serializable user record with name parts, id and optional avatar, converted to and from its
 * database counterpart.
 */
package ru.albevik.platformsuai.data.authorization

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.authorization.UserWithPhotoDataBase

@Serializable
data class UserWithPhoto(
    val first_name: String = "",
    val middle_name: String = "",
    val second_name: String = "",
    val user_id: Int = 0,
    val avatar: Avatar? = null
) {
    /**
     * A null stored avatar stays null; otherwise it is converted with fromDataBase.
     */
    constructor(user: UserWithPhotoDataBase) : this(
        user.first_name,
        user.middle_name,
        user.second_name,
        user.user_id,
        user.avatar?.fromDataBase()
    )

    /**
     * The database class's constructor does the reverse mapping.
     */
    fun toDataBase() = UserWithPhotoDataBase(this)
}
