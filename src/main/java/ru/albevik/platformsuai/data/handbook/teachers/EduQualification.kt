/*
 * Serializable pairing of an integer id with a name string, via kotlinx.serialization.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable

@Serializable
data class EduQualification(
    val id: Int,
    val name: String
)
