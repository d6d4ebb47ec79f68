/*
 * Holds one serializable education record: its category, form, qualification, institution details,
 * speciality, dissertation topic and year of ending.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable

/**
 * Decoding accepts input without educationForm or yearOfEnding because both have defaults, and
 * educationForm can be set after decoding.
 */
@Serializable
data class Education(
    val category: CategoryEducation,
    val chair: String,
    val country: String,
    val department: String,
    val dissertationTopic: String,
    val eduForm: EduForm,
    var educationForm: EducationForm? = null,
    val eduQualification: EduQualification,
    val id: Int,
    val city: String,
    val institute: String,
    val speciality: String,
    val yearOfEnding: String = ""
)
