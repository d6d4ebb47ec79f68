/*
 * Wraps the JSON object whose types array holds TypeLesson entries.
 */
package ru.albevik.platformsuai.data.newtimetable

import kotlinx.serialization.Serializable

@Serializable
data class TypesLessons(
    val types: List<TypeLesson>
)
