package ru.albevik.platformsuai.repository.handbook

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.handbook.teachers.TeacherProfile
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class HandbookService(
    private val postman: Postman,
    private val baseUrl: String,
    private val teachersTag: String,
    private val profileTag: String,
) {
    suspend fun getTeacherProfile(teacherId: Int, token: String): Resource<TeacherProfile> {
        // Parts are joined with no separators, so the tags must carry their own slashes. teacherId
        // 42 is appended straight after profileTag.
        val url = "${teachersTag}${profileTag}$teacherId"
        // The token is sent as the whole Authorization value; no scheme prefix is added here.
        val headers = mapOf(HttpHeaders.Authorization to token)
        val args = emptyMap<String, Any?>()
        // The shared postman semaphore caps how many requests run at once. The permit is held for
        // the whole call, including reading the error body and writing the crash log, and is
        // released on return or exception.
        return postman.semaphore.withPermit {
            println("get url $baseUrl$url")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            try {
                val response = postman.httpClient.request {
                    this.url(baseUrl + url)
                    contentType(ContentType.Application.Json)
                    // Null values are skipped rather than sent as empty parameters. With the empty
                    // args map, no parameters are added.
                    args.forEach { (key, value) ->
                        if (value != null) {
                            parameter(key, value)
                        }
                    }
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                    method = HttpMethod.Get
                }

                if (response.status.isSuccess()) {
                    // Leaving with return@withPermit releases the permit. If the body cannot be
                    // decoded into TeacherProfile, the SerializationException reaches the catch
                    // below and is reported with status 0, not the 2xx code.
                    return@withPermit Resource.Success(response.body<TeacherProfile>(), response.status.value)
                }

                when (response.status) {
                    HttpStatusCode.Unauthorized -> {
                        // A 401 is reported as a credentials error, with the server's body text
                        // appended.
                        val error = Resource.Error<TeacherProfile>(
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}",
                            response.status.value,
                        )
                        // Only the relative path is logged, not baseUrl. It is cut to its first
                        // 256 characters, since slice(0..255) is inclusive.
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (url.length > 256) url.slice(0..255) else url,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion,
                            ),
                            postman.token,
                        )
                        error
                    }

                    HttpStatusCode.BadRequest -> {
                        // A 400 is reported as an invalid-token error.
                        val error = Resource.Error<TeacherProfile>(
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}",
                            response.status.value,
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (url.length > 256) url.slice(0..255) else url,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion,
                            ),
                            postman.token,
                        )
                        error
                    }

                    // A missing resource is returned without being logged
                    HttpStatusCode.NotFound -> {
                        Resource.Error<TeacherProfile>(
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}",
                            response.status.value,
                        )
                    }

                    else -> {
                        // The numeric status is embedded in the message, e.g. "...(500): <body>",
                        // because this branch covers every unlisted code.
                        val error = Resource.Error<TeacherProfile>(
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}",
                            response.status.value,
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (url.length > 256) url.slice(0..255) else url,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion,
                            ),
                            postman.token,
                        )
                        error
                    }
                }
            } catch (e: Exception) {
                println(baseUrl + url)
                println(args)
                println(e.message)
                val error = when (e) {
                    is SerializationException -> {
                        // Status 0 marks failures where no usable HTTP status was obtained.
                        Resource.Error<TeacherProfile>(
                            "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message.orEmpty()}",
                            0,
                        )
                    }

                    is HttpRequestTimeoutException, is ConnectTimeoutException -> {
                        // Both request and connect timeouts map to the same timeout error.
                        Resource.Error<TeacherProfile>(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message.orEmpty()}",
                            0,
                        )
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        // The raw exception message is used, or an empty string when it is null.
                        Resource.Error<TeacherProfile>(e.message.orEmpty(), 0)
                    }
                }

                // Every caught exception is logged, including timeouts and serialization failures.
                // The log records the full stack trace rather than the shorter error message
                // returned to the caller.
                postman.createLogError(
                    Crash(
                        postman.buildConfigInterface.nameVersion,
                        postman.buildConfigInterface.codeVersion.toString(),
                        if (url.length > 256) url.slice(0..255) else url,
                        DataTime.UTCTime,
                        ErrorType.Request.name,
                        e.stackTraceToString(),
                        postman.buildConfigInterface.nameVersion,
                    ),
                    postman.token,
                )
                error
            }
        }
    }
}
