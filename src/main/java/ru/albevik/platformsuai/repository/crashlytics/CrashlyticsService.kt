/*
 * Sends crash logs and user feedback to a remote reporting endpoint and wraps each outcome in a
 * Resource. Crash logs go straight to Postman. Feedback is built as a multipart form and posted
 * with Postman's HTTP client while holding Postman's semaphore. The result is then mapped to a
 * success or an error message. Failed feedback requests, except a 404 answer, are themselves
 * reported through Postman's crash-log call using Postman's own token.
 */
package ru.albevik.platformsuai.repository.crashlytics

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.SerializationException
import kotlin.coroutines.coroutineContext
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.crashlytics.CrashResponse
import ru.albevik.platformsuai.data.crashlytics.Feedback
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

/**
 * Holds no state of its own beyond the two URL parts; all networking, build info and tokens come
 * from postman.
 */
class CrashlyticsService(
    private val postman: Postman
) {

    /**
     * The base ends with a slash and feedbackTag has none at its start, so plain concatenation
     * gives a single separator.
     */
    val baseUrl = "https://mobile.example/"
    val feedbackTag = "log/feedback/create/"

    /**
     * Passes the call to postman unchanged; it takes no permit from the semaphore used by
     * sendFeedback.
     */
    suspend fun createLog(crash: Crash, token: String): Resource<CrashResponse> {
        val response = postman.createLogError(crash, token)
        return response
    }

    suspend fun sendFeedback(feedback: Feedback, token: String): Resource<CrashResponse> {

        // The message and theme parts are always sent, while the log and screenshot parts are
        // added only when non-empty.
        fun generateRequestBody(): List<PartData> {
            return formData {
                append("message", feedback.message)
                append("theme", feedback.theme)
                if (feedback.logFile.isNotEmpty()) {
                    append("log", feedback.logFile, Headers.build {
                        append(HttpHeaders.ContentDisposition, "filename=${feedback.nameLogFile}")
                    })
                }
                if (feedback.screenshot.isNotEmpty()) {
                    append("screenshot", feedback.screenshot, Headers.build {
                        append(HttpHeaders.ContentType, "image/jpeg")
                        append(HttpHeaders.ContentDisposition, "filename=${feedback.nameScreenshot}")
                    })
                }
            }
        }
        // The token is sent as the Authorization value exactly as given, with no scheme prefix
        // added here.
        val headers = mapOf(HttpHeaders.Authorization to token)
        val body = generateRequestBody()
        val contentType = ContentType.Application.Json
        // The semaphore belongs to postman, so this request competes for the same permits as
        // anything else that uses it.
        val semaphore = postman.semaphore

        // The tag is cut to at most 256 characters (slice 0..255 is inclusive), and the
        // 20-character tag here is kept whole.
        suspend fun logCrash(error: String) {
            val message = Crash(
                postman.buildConfigInterface.nameVersion,
                postman.buildConfigInterface.codeVersion.toString(),
                if (feedbackTag.length > 256) feedbackTag.slice(0..255) else feedbackTag,
                DataTime.UTCTime,
                ErrorType.Request.name,
                error,
                postman.buildConfigInterface.nameVersion
            )
            postman.createLogError(message, postman.token)
        }


        // The permit is taken before the try, so the finally block releases only a permit that was
        // actually acquired, on every exit path.
        semaphore.acquire()
        var result: Resource<CrashResponse>
        try {

            val url = "$baseUrl$feedbackTag"
            println("get url $url")
            println(postman.semaphore.availablePermits)
            println("args: $body")
            result = try {
                val response: HttpResponse = postman.httpClient.request {
                    method = HttpMethod.Post
                    setBody(MultiPartFormDataContent(body))
                    url("$baseUrl$feedbackTag")
                    contentType(contentType)
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                }
                // A 2xx status is decoded into CrashResponse, and a body that fails to decode is
                // handled by the catch below.
                if (response.status.isSuccess()) Resource.Success(
                    response.body<CrashResponse>(),
                    response.status.value
                )
                else {
                    val errorBody = response.bodyAsText()
                    // For example, a 500 answer with body "oops" yields the ERROR_UNKNOWN
                    // description followed by "(500): oops".
                    val errMessage = when (response.status) {
                        HttpStatusCode.Unauthorized -> "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: $errorBody"
                        HttpStatusCode.BadRequest -> "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: $errorBody"
                        HttpStatusCode.NotFound -> "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: $errorBody"
                        else -> "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): $errorBody"
                    }
                    // A 404 answer is returned without being logged
                    if (response.status != HttpStatusCode.NotFound) {
                        // This call runs inside the inner try, so an exception it throws is
                        // handled by the catch below as a request failure.
                        logCrash(errMessage)
                    }
                    Resource.Error(errMessage, response.status.value)
                }
            } catch (e: Exception) {
                // If the coroutine was cancelled, this rethrows the cancellation instead of
                // turning it into a Resource.Error, and the finally block still frees the permit.
                coroutineContext.ensureActive()
                println(baseUrl + feedbackTag)
                println(body)
                println(e.message)
                val desc = when (e) {

                    is SerializationException -> "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}"
                    is HttpRequestTimeoutException -> "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}"
                    is ConnectTimeoutException -> "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}"

                    else -> {
                        println("error Exception post")
                        println(e::class)

                        "${e.message ?: ""}"
                    }
                }
                // The full stack trace is logged rather than desc, and an exception thrown here
                // escapes the method after the permit is released.
                logCrash(e.stackTraceToString())
                // Status 0 marks a failure in which no HTTP status was obtained.
                Resource.Error(desc, 0)
            }
        } finally {
            semaphore.release()
        }
        return result
    }
}
