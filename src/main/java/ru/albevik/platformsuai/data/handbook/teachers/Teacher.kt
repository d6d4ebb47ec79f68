/*
 * Teacher record that can be serialized and implements PagingItem.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.PagingItem

/**
 * Only postTeachers may be missing when decoding, since it defaults to an empty list; it is a var,
 * so it can be set later.
 */
@Serializable
data class Teacher(
    val id: Int,
    val user: Int?,
    val fullname: String,
    val positions: List<Int>,
    val tid: Int,
    val user_site_id: Int,
    val teacher_profile: Int,
    val thumb_url: String,

    var postTeachers: List<PostTeacher> = emptyList()
) : PagingItem
