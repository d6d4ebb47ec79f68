/*
 * Holds one record of an id, a link and its name_link, serializable with kotlinx.serialization.
 */
package ru.albevik.platformsuai.data.handbook.study

import kotlinx.serialization.Serializable

@Serializable
data class Study(
        val id: Int,
        val link: String,
        val name_link: String
)
