package ru.albevik.platformsuai.data.newtimetable

import kotlinx.serialization.Serializable

/**
 * A teacher's photos; null where the teacher has none.
 */
@Serializable
data class ImagesTeacher(
    val thumb_file: String? = null,
    val site_avatar_url: String? = null
)
