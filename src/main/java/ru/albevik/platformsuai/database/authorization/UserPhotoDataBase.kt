/*
 * Persists a UserPhoto in Realm as a user record keyed by an ObjectId, and converts it back
 * through UserPhoto's constructor.
 */
package ru.albevik.platformsuai.database.authorization

import org.mongodb.kbson.ObjectId
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.authorization.UserPhoto

@Serializable
class UserPhotoDataBase(
    var userPhoto: UserWithPhotoDataBase,

    @PrimaryKey
    var id: ObjectId = ObjectId()
) : RealmObject {

    /**
     * Realm needs a no-argument constructor to build stored objects.
     */
    constructor() : this(UserWithPhotoDataBase())

    /**
     * The id is newly generated, so converting the same UserPhoto twice yields two distinct
     * records.
     */
    constructor(user: UserPhoto) : this(user.user.toDataBase())

    fun fromDataBase(): UserPhoto = UserPhoto(this)

    // K2: the serialization and Realm plugins would each generate the companion otherwise
    companion object {}
}
