/*
 * Serializable avatar record with a nullable link, filename and thumbnail link, convertible to and
 * from AvatarDataBase.
 */
package ru.albevik.platformsuai.data.authorization

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.authorization.AvatarDataBase

@Serializable
data class Avatar(
     val url:String?,
     val filename:String?,
     val thumb_url:String?){
   /**
    * Copies the stored record's three fields, in the same order.
    */
   constructor(avatar: AvatarDataBase):this(
       avatar.url,
       avatar.filename,
       avatar.thumb_url
   )
    fun toDataBase() = AvatarDataBase(this)
}
