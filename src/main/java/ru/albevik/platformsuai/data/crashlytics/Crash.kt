/*
 * Carries one error report: build versions, time, type, description and stack trace.
 */
package ru.albevik.platformsuai.data.crashlytics

import kotlinx.serialization.Serializable

/**
 * Property names serve as the serialized keys exactly as written, snake_case included.
 */
@Serializable
data class Crash(
    val assembling_version: String,
    val code_version: String,
    val desc: String,
    val dt_error: String,
    val error_type: String,
    val stacktrace: String,
    val version: String,
)
