/*
 * Decodes a logout response; its JSON key success fills the String property status.
 */
package ru.albevik.platformsuai.data.authorization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Logout(
    @SerialName("success") val status: String
)
