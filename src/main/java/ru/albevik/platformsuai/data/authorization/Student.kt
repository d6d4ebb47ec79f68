/*
 * Holds a student record for kotlinx.serialization; the keys eduform and edutype fill
 * educationForm and educationType, and the other keys match the property names.
 */
package ru.albevik.platformsuai.data.authorization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Student(
    val group: Group,
    val eid: Int,
    val STID: Int,
    val speciality: Speciality,
    @SerialName("eduform") val educationForm: Int,
    @SerialName("edutype") val educationType: Int,
    val status: Int,
    val chair: Int,
    val faculty: Faculty
)
