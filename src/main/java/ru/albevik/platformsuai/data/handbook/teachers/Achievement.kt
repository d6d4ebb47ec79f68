/*
 * Serializable record with a nullable Category, a file URL, an id and text, usable wherever a
 * PagingItem is expected.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.PagingItem

@Serializable
data class Achievement(
    val category: Category?,
    val file_url: String,
    val id: Int,
    val text: String
) : PagingItem
