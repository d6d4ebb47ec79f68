/*
 * Serializable entry holding an id, a link and its name_link.
 */
package ru.albevik.platformsuai.data.handbook.forstudent

import kotlinx.serialization.Serializable

@Serializable
data class ForStudent(
    val id: Int,
    val link: String,
    val name_link: String
)
