package ru.albevik.platformsuai.database.authorization

import io.realm.kotlin.types.ObjectId
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.authorization.UserPhoto

@Serializable
class UserPhotoDataBase(
    var userPhoto: UserWithPhotoDataBase,

    @PrimaryKey
    var id: ObjectId = ObjectId.create()
) : RealmObject {

    /**
     * Realm needs a no-argument constructor to create stored objects.
     */
    constructor() : this(UserWithPhotoDataBase())

    /**
     * Every conversion gets a new ObjectId primary key.
     */
    constructor(user: UserPhoto) : this(user.user.toDataBase())

    fun fromDataBase(): UserPhoto = UserPhoto(this)

}
