/*
 * Wraps a list of Lesson values so it serializes as one object.
 */
package ru.albevik.platformsuai.data.newtimetable

import kotlinx.serialization.Serializable

@Serializable
data class Lessons(
    var lessons: List<Lesson>
)
