/*
 * Serializable lists of break strings and working hours, both required when decoding.
 */
package ru.albevik.platformsuai.data.map

import kotlinx.serialization.Serializable

@Serializable
data class Mon(
    val breaks: List<String>,
    val workingHours: List<WorkingHour>
)
