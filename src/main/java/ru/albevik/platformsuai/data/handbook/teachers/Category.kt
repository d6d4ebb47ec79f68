/*
 * Serializable category record with an id and two names, eng_name and trans_name.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val eng_name: String,
    val id: Int,
    val trans_name: String
)
