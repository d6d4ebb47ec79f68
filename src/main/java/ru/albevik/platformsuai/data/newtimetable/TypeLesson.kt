/*
 * Holds one lesson type decoded by kotlinx.serialization from JSON, where the color arrives under
 * the key normalized_color, and maps it to and from TypeLessonDataBase.
 */
package ru.albevik.platformsuai.data.newtimetable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.timetable.TypeLessonDataBase

@Serializable
data class TypeLesson(
    val id: Int,
    val name: String,
    val type: String,
    @SerialName("normalized_color") val normalizedColor: String
) {
    /**
     * Builds the model from a stored row; toDataBase reverses it, so a new field must be mapped in
     * both.
     */
    constructor(
        typeLessonDataBase: TypeLessonDataBase
    ) : this(
        id = typeLessonDataBase.id,
        name = typeLessonDataBase.name,
        type = typeLessonDataBase.type,
        normalizedColor = typeLessonDataBase.normalizedColor
    )


    fun toDataBase(): TypeLessonDataBase {
        return TypeLessonDataBase(
            id = id,
            name = name,
            type = type,
            normalizedColor = normalizedColor
        )
    }
}
