/*
 * Holds one required ru Language, and decoding fails if that key is absent.
 */
package ru.albevik.platformsuai.data.map

import kotlinx.serialization.Serializable

@Serializable
data class Facade(
    val ru: Language
)
