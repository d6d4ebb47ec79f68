/*
 * Wraps a single token string in a kotlinx.serialization data class.
 */
package ru.albevik.platformsuai.data.authorization

import kotlinx.serialization.Serializable

@Serializable
data class TokenAuthentication(
    val token: String
)
