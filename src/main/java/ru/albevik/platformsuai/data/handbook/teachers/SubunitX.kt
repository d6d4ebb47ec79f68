/*
 * Serializable record with code and id that nests a SubParent, stored under the serialized key
 * sub_parent.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubunitX(
    val code: String,
    val id: Int,
    @SerialName("sub_parent")
    val subParent: SubParent
)
