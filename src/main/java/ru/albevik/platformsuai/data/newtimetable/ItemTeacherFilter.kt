package ru.albevik.platformsuai.data.newtimetable

/**
 * A teacher in the lesson search's filter: filter is the full name searched, name the short one.
 */
data class ItemTeacherFilter(
    val filter: String,
    val name: String,
    val id: Int,
    val image: String,
    val imageSite: String,
    val tid: Int
)
