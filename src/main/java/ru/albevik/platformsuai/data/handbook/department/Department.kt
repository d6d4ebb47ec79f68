/*
 * Serializable record pairing a department id with its category id.
 */
package ru.albevik.platformsuai.data.handbook.department

import kotlinx.serialization.Serializable

@Serializable
class Department(
    val category_id: Int,
    val id: Int
)
