/*
 * Serializable timetable group whose serialized key group_id maps to groupId.
 */
package ru.albevik.platformsuai.data.newtimetable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Group(@SerialName("group_id") val groupId: Int, val id: Int)
