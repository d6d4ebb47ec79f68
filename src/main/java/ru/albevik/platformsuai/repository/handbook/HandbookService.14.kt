package ru.albevik.platformsuai.repository.handbook

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.handbook.study.Study
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

/**
 * Fetches the study from baseUrl + studyTag through the shared Postman client. The outcome is
 * always wrapped in a Resource rather than thrown.
 */
class HandbookService(
    private val postman: Postman,
    private val baseUrl: String,
    private val studyTag: String
) {

    // Loads the study from the server; failed requests are reported via createLogError.
    suspend fun getStudy(): Resource<ResponseData<Study>> {
        val headers = emptyMap<String, String>()
        val args = emptyMap<String, Any?>()
        val json = ContentType.Application.Json
        val semaphore = postman.semaphore
        // Acquired before the try so that the finally below releases only a permit this call
        // actually holds. Every return and thrown exception passes through that release.
        semaphore.acquire()
        try {
            println("get url $baseUrl$studyTag")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            return try {
                val request = HttpRequestBuilder().apply {
                    url(baseUrl + studyTag)
                    contentType(json)
                    // Null values are skipped instead of being sent as parameters. With the empty
                    // map above, this loop currently adds nothing.
                    for ((key, value) in args) {
                        if (value != null) {
                            parameter(key, value)
                        }
                    }
                    for ((key, value) in headers) {
                        header(key, value)
                    }
                    // A GET request, even though a JSON content type is set on it.
                    method = HttpMethod.Get
                }
                val response = HttpStatement(request, postman.httpClient).execute()
                if (response.status.isSuccess()) {
                    // Decoding happens here, so a malformed body on a 2xx status surfaces as a
                    // SerializationException in the catch below, reported with code 0 rather than
                    // the HTTP status.
                    Resource.Success(response.body<ResponseData<Study>>(), response.status.value)
                } else {
                    when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            // A 401 is mapped to the credentials error, while a 400 below is
                            // mapped to the invalid-token error. The response body is appended to
                            // the description in both cases.
                            val error = Resource.Error<ResponseData<Study>>(
                                "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}",
                                response.status.value
                            )
                            // The tag sent with the crash is capped at 256 characters.
                            // slice(0..255) is inclusive, so a 300-character tag keeps its first
                            // 256.
                            postman.createLogError(
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    if (studyTag.length > 256) studyTag.slice(0..255) else studyTag,
                                    DataTime.UTCTime,
                                    ErrorType.Request.name,
                                    error.message,
                                    postman.buildConfigInterface.nameVersion
                                ),
                                postman.token
                            )
                            // The caller receives the same Error that was described in the crash
                            // report.
                            error
                        }
                        HttpStatusCode.BadRequest -> {
                            val error = Resource.Error<ResponseData<Study>>(
                                "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}",
                                response.status.value
                            )
                            postman.createLogError(
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    if (studyTag.length > 256) studyTag.slice(0..255) else studyTag,
                                    DataTime.UTCTime,
                                    ErrorType.Request.name,
                                    error.message,
                                    postman.buildConfigInterface.nameVersion
                                ),
                                postman.token
                            )
                            error
                        }
                        // Unlike the other non-success statuses, 404 is returned without a crash
                        // report.
                        HttpStatusCode.NotFound -> {
                            Resource.Error(
                                "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}",
                                response.status.value
                            )
                        }
                        else -> {
                            // The status code is embedded in the message as well as passed
                            // separately. For example, a 503 yields "<unknown desc>(503): <body>".
                            val error = Resource.Error<ResponseData<Study>>(
                                "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}",
                                response.status.value
                            )
                            postman.createLogError(
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    if (studyTag.length > 256) studyTag.slice(0..255) else studyTag,
                                    DataTime.UTCTime,
                                    ErrorType.Request.name,
                                    error.message,
                                    postman.buildConfigInterface.nameVersion
                                ),
                                postman.token
                            )
                            error
                        }
                    }
                }
            } catch (e: Exception) {
                println(baseUrl + studyTag)
                println(args)
                println(e.message)
                when (e) {
                    is SerializationException -> {
                        // Exceptions carry no HTTP response, so these errors use code 0. The crash
                        // report gets the full stack trace, while the returned message gets only
                        // e.message, or an empty string when that is null.
                        val error = Resource.Error<ResponseData<Study>>(
                            "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            0
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (studyTag.length > 256) studyTag.slice(0..255) else studyTag,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        error
                    }
                    is HttpRequestTimeoutException -> {
                        val error = Resource.Error<ResponseData<Study>>(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            0
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (studyTag.length > 256) studyTag.slice(0..255) else studyTag,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        error
                    }
                    is ConnectTimeoutException -> {
                        val error = Resource.Error<ResponseData<Study>>(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            0
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (studyTag.length > 256) studyTag.slice(0..255) else studyTag,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        error
                    }
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        // Other exceptions get no ErrorsRequest prefix, only the raw message,
                        // which may be empty.
                        val error = Resource.Error<ResponseData<Study>>(e.message ?: "", 0)
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (studyTag.length > 256) studyTag.slice(0..255) else studyTag,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        error
                    }
                }
            }
        } finally {
            // Runs on every exit path, including returns from inside the catch branches, so each
            // acquire is matched by exactly one release.
            semaphore.release()
        }
    }
}
