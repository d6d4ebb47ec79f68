/*
 * Serializable id-and-name category record; both fields have defaults, so either may be missing
 * when decoded.
 */
package ru.albevik.platformsuai.data.handbook.category

import kotlinx.serialization.Serializable

@Serializable
data class CategoryDepartment(
    val category_id: Int = 0,
    val category_name: String = ""
)
