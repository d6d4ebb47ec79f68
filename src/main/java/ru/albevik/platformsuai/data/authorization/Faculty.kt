/*
 * Serializable faculty record whose first three fields use the serialized names fnum, fname and
 * shortSign, while active keeps its own name.
 */
package ru.albevik.platformsuai.data.authorization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Faculty(
    @SerialName("fnum")
     val facultyNumber:Int,
    @SerialName("fname")
    val facultyName: String,
    @SerialName("shortSign")
    val shortFacultyName: String,
    val active: Boolean
)
