/*
 * Decodes a JSON object whose buildings array holds TimetableBuilding entries.
 */
package ru.albevik.platformsuai.data.newtimetable

import kotlinx.serialization.Serializable

@Serializable
data class TimetableBuildings(
    val buildings: List<TimetableBuilding>
)
