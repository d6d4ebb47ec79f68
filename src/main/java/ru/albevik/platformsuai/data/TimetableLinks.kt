/*
 * Serializable flags for whether a next and a previous timetable page exist.
 */
package ru.albevik.platformsuai.data

import kotlinx.serialization.Serializable

@Serializable
data class TimetableLinks(
    var next: Boolean = false,
    var previous: Boolean = false
)
