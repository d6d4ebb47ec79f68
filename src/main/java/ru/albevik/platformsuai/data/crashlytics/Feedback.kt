/*
 * Holds a serializable feedback report: optional screenshot and log-file bytes with their names,
 * plus a message and theme code, overriding equality so the byte arrays compare by content rather
 * than by reference.
 */
package ru.albevik.platformsuai.data.crashlytics

import kotlinx.serialization.Serializable

@Serializable
data class Feedback(
    val screenshot: ByteArray = byteArrayOf(),
    val nameScreenshot: String = "",
    val logFile: ByteArray = byteArrayOf(),
    val nameLogFile: String = "",
    val message: String,
    val theme: Int
) {
    // Arrays are compared by content; file names are not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as Feedback

        if (!screenshot.contentEquals(other.screenshot)) return false
        if (!logFile.contentEquals(other.logFile)) return false
        if (message != other.message) return false
        return theme == other.theme
    }

    /**
     * Hash combines exactly the four fields that equals compares, so equal feedbacks always hash
     * alike; the file names are left out to keep that rule.
     */
    override fun hashCode(): Int {
        var result = screenshot.contentHashCode()
        result = 31 * result + logFile.contentHashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + theme
        return result
    }
}
