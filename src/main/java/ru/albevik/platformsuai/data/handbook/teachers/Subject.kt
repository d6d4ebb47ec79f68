/*
 * Holds one signature string that kotlinx.serialization can encode and decode.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable

@Serializable
data class Subject(
    val signature: String
)
