/*
 * Serializable map building entry that pairs a name with a link; both fields are required.
 */
package ru.albevik.platformsuai.data.map

import kotlinx.serialization.Serializable

@Serializable
data class Building(
    val name: String,
    val link: String
)
