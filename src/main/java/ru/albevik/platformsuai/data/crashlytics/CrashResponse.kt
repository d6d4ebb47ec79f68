/*
 * Serializable reply whose only field is a status string.
 */
package ru.albevik.platformsuai.data.crashlytics

import kotlinx.serialization.Serializable

@Serializable
data class CrashResponse(
    val status: String,
)
