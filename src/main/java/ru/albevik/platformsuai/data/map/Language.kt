/*
 * Serializable text fields: a missing name decodes as empty, and missing descriptions decode as
 * null.
 */
package ru.albevik.platformsuai.data.map

import kotlinx.serialization.Serializable

@Serializable
data class Language(
    val description: String? = null,
    val name: String = "",
    val shortDescription: String? = null
)
