/*
 * Serializable wrapper holding a single Mon value, encoded under the key mon.
 */
package ru.albevik.platformsuai.data.map

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleNew(
    val mon: Mon,
)
