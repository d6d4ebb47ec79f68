package ru.albevik.platformsuai.data.newtimetable

/**
 * A group in the lesson search's filter: id is the timetable's, groupId the group's own.
 */
data class ItemGroupFilter(
    val name: String,
    val id: Int,
    val groupId: Int
)
