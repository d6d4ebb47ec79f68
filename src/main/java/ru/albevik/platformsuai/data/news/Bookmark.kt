/*
 * Serializable record holding one post id, written under the JSON key "post_id".
 */
package ru.albevik.platformsuai.data.news

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Bookmark(
    @SerialName("post_id")
    val postId: Int,
)
