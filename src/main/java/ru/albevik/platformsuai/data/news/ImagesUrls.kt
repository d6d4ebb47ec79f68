/*
 * Serializable holder of a mutable list of image URL strings under "urls".
 */
package ru.albevik.platformsuai.data.news

import kotlinx.serialization.Serializable

@Serializable
data class ImagesUrls(
    var urls: MutableList<String>,
)
