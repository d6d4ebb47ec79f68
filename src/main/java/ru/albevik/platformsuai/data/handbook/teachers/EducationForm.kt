package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable

/**
 * Модель формы обучения
 */
@Serializable
data class EducationForm(
    val id : Int,
    val name : String,
)
