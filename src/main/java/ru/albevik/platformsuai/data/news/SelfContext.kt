/*
 * Serializable holder for one mutable boolean flag named self.
 */
package ru.albevik.platformsuai.data.news

import kotlinx.serialization.Serializable

@Serializable
data class SelfContext(
    var self: Boolean
)
