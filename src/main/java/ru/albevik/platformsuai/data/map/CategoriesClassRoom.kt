/*
 * Holds one map category record decoded with kotlinx.serialization: ids, color, icon, main-screen
 * placement, parent link and timestamps.
 */
package ru.albevik.platformsuai.data.map

import kotlinx.serialization.Serializable

/**
 * Only cover, icon and orderOnMain have defaults, so under default Json settings every other key
 * must be present, even the nullable ones.
 */
@Serializable
data class CategoriesClassRoom(
    val __v: Int,
    val _id: String,
    val action: String?,
    val color: String,
    val cover: String? = null,
    val createdAt: String,
    val externalId: String?,
    val facade: Facade,
    val icon: String = "",
    val mall: String,
    val order: Int?,
    val orderOnMain: Int? = null,
    val parent: String?,
    val showOnMain: Boolean,
    val updatedAt: String
)
