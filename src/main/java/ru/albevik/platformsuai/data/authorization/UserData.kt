/*
 * Serializable pair of login strings, username and password.
 */
package ru.albevik.platformsuai.data.authorization

import kotlinx.serialization.Serializable

@Serializable
data class UserData (
    val username: String,
    val password: String,
)
