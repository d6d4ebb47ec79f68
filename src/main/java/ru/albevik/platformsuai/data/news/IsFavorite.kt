/*
 * Serializable favorite flag; a missing "fav" field decodes as false.
 */
package ru.albevik.platformsuai.data.news

import kotlinx.serialization.Serializable

@Serializable
data class IsFavorite(
    val fav: Boolean = false,
)
