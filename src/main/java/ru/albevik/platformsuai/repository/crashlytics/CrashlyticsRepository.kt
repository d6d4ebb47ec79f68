/*
 * Passes crash logs and user feedback on to CrashlyticsService and returns its Resource unchanged.
 * Both calls need the caller's token and share the CrashResponse result type.
 */
package ru.albevik.platformsuai.repository.crashlytics

import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.crashlytics.CrashResponse
import ru.albevik.platformsuai.data.crashlytics.Feedback
import ru.albevik.platformsuai.util.Resource

class CrashlyticsRepository(
    private val crashlyticsService: CrashlyticsService
) {

    suspend fun createLog(crash: Crash, token: String): Resource<CrashResponse> {
        return crashlyticsService.createLog(crash = crash, token = token)
    }

    suspend fun sendFeedback(feedback: Feedback, token: String): Resource<CrashResponse> {
        return crashlyticsService.sendFeedback(feedback = feedback, token = token)
    }
}
