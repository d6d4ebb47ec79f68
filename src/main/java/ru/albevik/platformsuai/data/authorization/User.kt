/*
 * Deserializes a user record from JSON with snake_case keys and derives display values from it.
 * The userAccounts getter is recomputed on every access from the current students and teachers
 * lists, which are mutable. It yields one UserAccount per entry. Teacher values come only from the
 * first postTeachers entry.
 */
package ru.albevik.platformsuai.data.authorization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.handbook.teachers.Teacher

@Serializable
data class User(
    @SerialName("user_id")
    val userId: Int,
    @SerialName("site_id")
    val siteId: Int?,
    @SerialName("is_staff")
    val isStaff: Boolean,
    @SerialName("is_superuser")
    val isSuperuser: Boolean,
    @SerialName("first_name")
    val firstName: String,
    @SerialName("middle_name")
    val middleName: String,
    @SerialName("second_name")
    val secondName: String,
    val token: TokenAuthentication,
    var students: List<Student> = emptyList(),
    var teachers: List<Teacher> = emptyList(),
) {
    /**
     * Leaves out middleName, so a first name X and second name Y give "X Y".
     */
    val fullName
        get() = "$firstName $secondName"

    // Student accounts first, then teacher accounts
    val userAccounts : List<UserAccount>
        get() = students.map {
            // Arguments are positional and must match the UserAccount constructor order; groupName
            // is passed twice.
            UserAccount(
                it.faculty.shortFacultyName,
                it.speciality.newCode,
                it.group.groupName,
                it.group.groupId,
                it.group.groupName,
                "${it.speciality.typeSpeciality.name} ${it.group.groupName}",
                "${it.faculty.shortFacultyName} ${it.speciality.newCode}",
                if (it.speciality.typeSpeciality.name.isNotEmpty()) {
                    // The empty-name check keeps first() from throwing on an empty string.
                    it.speciality.typeSpeciality.name.first().toString().uppercase()
                } else {
                    ""
                },
                UserAccount.TypeAccount.Student,
            )
        } + teachers.map {
            // This flag guards every postTeachers.first() call, which would throw on an empty
            // list; with no post, all post-based strings become "".
            val post = it.postTeachers.isNotEmpty()

            val subParentCode = if (post) it.postTeachers.first().subunit.subParent.code else ""
            val subUnitCode = if (post) it.postTeachers.first().subunit.code else ""

            // One word of the position name per line
            val positionName = if (post) {
                // The filter drops empty pieces left by repeated spaces, so "a  b" becomes "a\nb".
                it.postTeachers.first().position.name.split(" ").filter { it.isNotEmpty() }.joinToString("\n")
            } else {
                ""
            }

            // The initials line below is built from this User's own names, so every teacher
            // account gets the same value.
            val teacherId = it.tid
            // Surname followed by initials of the first and middle names
            val teacherIO = "$secondName ${if (firstName.isEmpty()) " " else "${firstName.first()}. "}${if (middleName.isEmpty()) " " else "${middleName.first()}."}"
            val teacherPostName = if (post) it.postTeachers.first().position.name else ""
            // The last-but-one argument is the upper-cased first letter of the position name, or
            // "" when there is no post or the name is empty.
            UserAccount(
                subParentCode,
                subUnitCode,
                positionName,
                teacherId,
                teacherIO,
                teacherPostName,
                "$subParentCode $subUnitCode",
                if (post && it.postTeachers.first().position.name.isNotEmpty()) it.postTeachers.first().position.name.first().toString().uppercase() else "",
                UserAccount.TypeAccount.Teacher
            )
        }

}
