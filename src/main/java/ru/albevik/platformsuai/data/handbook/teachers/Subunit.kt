/*
 * Serializable record of an id, code and parent id, all required when decoded.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable

@Serializable
data class Subunit(
    val id: Int,
    val code: String,
    val parent: Int
)
