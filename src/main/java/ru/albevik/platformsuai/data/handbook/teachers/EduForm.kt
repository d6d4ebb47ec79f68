/*
 * Serializable wrapper with only an integer id, handled by kotlinx.serialization.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable

@Serializable
data class EduForm(
    val id: Int
)
