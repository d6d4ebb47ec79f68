/*
 * Serializable record holding a department's code, id and parent id, plus a nested SubParent.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable

@Serializable
data class DepartmentFilter(
    val code: String,
    val id: Int,
    val parent: Int,
    val sub_parent: SubParent
)
