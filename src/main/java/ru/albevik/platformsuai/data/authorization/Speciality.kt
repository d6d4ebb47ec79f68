package ru.albevik.platformsuai.data.authorization

import kotlinx.serialization.Serializable

/**
 * A student's speciality: its code and the kind of programme (its name's first letter marks the
 * account).
 */
@Serializable
data class Speciality(
    val newCode: String,
    val typeSpeciality: TypeSpeciality
) {
    @Serializable
    data class TypeSpeciality(val name: String)
}
