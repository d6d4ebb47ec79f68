package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable

/**
 * Модель журнала
 */
@Serializable
data class Magazine(
    val id : Int,
    val name: String,
)
