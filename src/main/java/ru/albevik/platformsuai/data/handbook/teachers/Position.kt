/*
 * Holds a position's id and name, plus a separate real position id.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized key real_pos_id maps to realPositionId; other keys match property names.
 */
@Serializable
data class Position(
    val id: Int,
    val name: String,
    @SerialName("real_pos_id") val realPositionId: Int,

    )
