/*
 * Serializable id and name pair, with kotlinx.serialization using property names as keys.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable

@Serializable
data class CategoryEducation(
    val id: Int,
    val name: String
)
