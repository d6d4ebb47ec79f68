/*
 * Serializable coauthor record: a numeric id plus last, first and middle names, all required when
 * decoding.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable

@Serializable
data class Coauthor(
    val id: Int,
    val lastname: String,
    val firstname: String,
    val middlename: String
)
