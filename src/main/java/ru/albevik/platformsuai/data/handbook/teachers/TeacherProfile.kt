/*
 * Serializable teacher profile; contact may be null, and the other three fields are required.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable

@Serializable
data class TeacherProfile(
    val avatar_file: String,
    val contact: Contact?,
    val site_avatar_url: String,
    val teacher: Int
)
