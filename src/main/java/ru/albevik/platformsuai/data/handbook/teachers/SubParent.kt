/*
 * Serializable record whose fields map directly from JSON, except that the key depname fills
 * depName.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubParent(
    val code: String,
    val id: Int,
    @SerialName("depname")
    val depName: String,
    val parent: Int,
    val sub_parent: Int
)
