/*
 * Serializable pair of from and to strings, stored as given with no format checks.
 */
package ru.albevik.platformsuai.data.map

import kotlinx.serialization.Serializable

@Serializable
data class WorkingHour(
    val from: String,
    val to: String
)
