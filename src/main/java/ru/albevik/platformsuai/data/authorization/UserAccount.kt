/*
 * Holds one account's profile, timetable and personal-area strings together with its
 * Teacher-or-Student kind.
 */
package ru.albevik.platformsuai.data.authorization

data class UserAccount(
    val profileFaculty: String,
    val profileSpecialityOrCode: String,
    val profileGroupOrPost: String,

    val timetableId: Int,
    val timetableName: String,

    val personalAreaTitle: String,
    val personalAreaSecond: String,
    val personalAreaLetter: String,

    val type: TypeAccount,
) {
    /**
     * Each flag compares against one enum value, so for any account exactly one of isStudent and
     * isTeacher is true.
     */
    val isStudent get() = type == TypeAccount.Student
    val isTeacher get() = type == TypeAccount.Teacher
    enum class TypeAccount {
        Teacher, Student
    }
}
