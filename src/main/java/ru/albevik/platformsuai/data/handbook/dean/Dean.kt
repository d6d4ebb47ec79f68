/*
 * Serializable record of six values with no defaults, so kotlinx decoding fails whenever any of
 * the fields is absent from the input.
 */
package ru.albevik.platformsuai.data.handbook.dean

import kotlinx.serialization.Serializable

@Serializable
data class Dean(
    val address_small_dean: String,
    val category_id: Int,
    val director_institute_name: String,
    val director_institute_photo: String,
    val id: Int,
    val phone_small_dean: String
)
