/*
 * Serializable contact details: each field may be null and defaults to an empty string when absent
 * from input.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    val auditorium: String? = "",
    val email: String? = "",
    val phone: String? = ""
)
