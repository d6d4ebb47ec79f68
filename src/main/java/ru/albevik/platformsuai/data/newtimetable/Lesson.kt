package ru.albevik.platformsuai.data.newtimetable

import kotlinx.serialization.Serializable

/**
 * One lesson of a timetable answer. dateTimeSchedule is ISO ("2024-09-02T09:30:00Z"), less the
 * lesson's number in the day. The server names groups, teachers and lesson type by id only:
 * NewTimetableViewModel.getTimetable fills groups, currentTeachers and the subject's type from its
 * lists.
 */
@Serializable
data class Lesson(
    val dateTimeSchedule: String,
    val less: Int,
    val flow: Flow,
    val teachers: List<Teacher>,
    val rooms: List<Room>,
    val subject: Subject,
    val groups: List<TimetableGroup> = emptyList(),
    val currentTeachers: List<TimetableTeacher> = emptyList()
) {
    @Serializable
    data class Teacher(val id: Int)

    /**
     * duration in minutes; typeName, type and color come from the lesson type typeId names.
     */
    @Serializable
    data class Subject(
        val typeId: Int,
        val disc: String,
        val typeShort: String,
        val duration: Int = 90,
        val typeName: String = "",
        val type: String = "",
        val color: String = ""
    )
}
