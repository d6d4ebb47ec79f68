package ru.albevik.platformsuai.data.authorization

import kotlinx.serialization.Serializable

/**
 * The sign-in server's answer to the password grant; the token exchange sends
 * "$token_type $access_token".
 */
@Serializable
data class ProGuapAuthentication(
    val access_token: String,
    val token_type: String
)
