/*
 * Serializable record of id, name and engName; data-class equality compares all three.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable

@Serializable
data class CategoryPublication(
    val engName: String,
    val id: Int,
    val name: String
)
