/*
 * Decodes a group record from the JSON keys group_name and group_id into typed properties.
 */
package ru.albevik.platformsuai.data.authorization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Group(
    @SerialName("group_name") val groupName: String,
    @SerialName("group_id") val groupId: Int
)
