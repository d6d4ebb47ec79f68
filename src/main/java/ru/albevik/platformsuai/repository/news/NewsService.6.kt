package ru.albevik.platformsuai.repository.news

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.news.tags.Node
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.util.Resource.ErrorsRequest

// Sends the GET request for the active news tag nodes, turns the response into a
// Resource, and logs the crash when a request fails.
class NewsService(
    private val postman: Postman,
    private val baseUrl: String,
    private val tagNodes: String
) {
    suspend fun getActiveNodes(): Resource<List<Node>> {
        val headers: Map<String, Any?> = mapOf()
        val args: Map<String, Any?> = mapOf()
        val contentType: ContentType = ContentType.Application.Json
        // The postman's semaphore limits how many requests run at once.
        val semaphore = postman.semaphore
        // The permit is taken outside the try, so the finally below releases only a permit that
        // was actually acquired. If acquire is interrupted, nothing is released.
        semaphore.acquire()
        try {
            // The inner try turns every Exception into Resource.Error, so callers get a Resource
            // instead of a throw.
            return try {
                println("get url $baseUrl$tagNodes")
                println(postman.semaphore.availablePermits)
                println("args: $args")
                val response = postman.httpClient.get(baseUrl + tagNodes) {
                    this.contentType(contentType)
                    for ((key, value) in args) {
                        // Null arguments are left out of the query rather than sent as empty
                        // parameters.
                        if (value != null)
                            parameter(key, value)
                    }
                    for ((key, value) in headers) {
                        header(key, value)
                    }
                }
                // isSuccess covers the 2xx range. If body decoding fails here, the
                // SerializationException goes to the catch below and the result gets code 0.
                if (response.status.isSuccess()) {
                    Resource.Success(
                        response.body<List<Node>>(),
                        response.status.value
                    )
                } else {
                    // The error message is a status-specific prefix followed by the raw response
                    // body. For example, a 500 with body "oops" gives "<unknown desc>(500): oops".
                    Resource.Error<List<Node>>(
                        message = buildString {
                            @Suppress("IMPLICIT_CAST_TO_ANY")
                            append(
                                when (response.status) {
                                    // A 401 is reported as a credentials error.
                                    HttpStatusCode.Unauthorized -> {
                                        "${ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: "
                                    }

                                    // A 400 is reported as an invalid-token error, not a generic
                                    // bad request.
                                    HttpStatusCode.BadRequest -> {
                                        "${ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: "
                                    }

                                    HttpStatusCode.NotFound -> {
                                        "${ErrorsRequest.ERROR_NOT_FOUND.desc}: "
                                    }

                                    else -> {
                                        "${ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): "
                                    }
                                }
                            )
                            append(response.bodyAsText())
                        }, code = response.status.value
                    ).also {
                        // A missing resource is returned without being logged.
                        if (response.status != HttpStatusCode.NotFound) {
                            // The token is read when the error is logged, so it is whatever the
                            // postman holds at that moment.
                            val token = postman.token
                            // The request field keeps at most 256 characters: slice(0..255) is the
                            // first 256. A 300-character path is logged as its first 256
                            // characters.
                            postman.createLogError(
                                crash = Crash(
                                    appVersion = postman.buildConfigInterface.nameVersion,
                                    buildVer = postman.buildConfigInterface.codeVersion.toString(),
                                    request = tagNodes.let { if (it.length > 256) it.slice(0..255) else it },
                                    time = DataTime.UTCTime,
                                    type = ErrorType.Request.name,
                                    message = it.message,
                                    name = postman.buildConfigInterface.nameVersion
                                ), firebaseToken = token
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                println("$baseUrl${tagNodes}")
                println(args)
                println(e.message)
                // The branch order matters only if an exception matches more than one type. Any
                // exception not listed falls through to else with its bare message.
                when (e) {
                    is SerializationException -> {
                        // Code 0 marks a failure with no HTTP status. These branches log the full
                        // stack trace instead of the composed message.
                        Resource.Error<List<Node>>(
                            message = "${ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            code = 0
                        ).also {
                            val token = postman.token
                            postman.createLogError(
                                crash = Crash(
                                    appVersion = postman.buildConfigInterface.nameVersion,
                                    buildVer = postman.buildConfigInterface.codeVersion.toString(),
                                    request = tagNodes.let {
                                        if (it.length > 256) it.slice(
                                            0..255
                                        ) else it
                                    },
                                    time = DataTime.UTCTime,
                                    type = ErrorType.Request.name,
                                    message = e.stackTraceToString(),
                                    name = postman.buildConfigInterface.nameVersion
                                ), firebaseToken = token
                            )
                        }
                    }

                    is HttpRequestTimeoutException -> {
                        // Request timeouts and connect timeouts both map to ERROR_TIMEOUT, so
                        // callers cannot tell them apart from the message prefix.
                        Resource.Error<List<Node>>(
                            message = "${ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            code = 0
                        ).also {
                            val token = postman.token
                            postman.createLogError(
                                crash = Crash(
                                    appVersion = postman.buildConfigInterface.nameVersion,
                                    buildVer = postman.buildConfigInterface.codeVersion.toString(),
                                    request = tagNodes.let {
                                        if (it.length > 256) it.slice(
                                            0..255
                                        ) else it
                                    },
                                    time = DataTime.UTCTime,
                                    type = ErrorType.Request.name,
                                    message = e.stackTraceToString(),
                                    name = postman.buildConfigInterface.nameVersion
                                ), firebaseToken = token
                            )
                        }
                    }

                    is ConnectTimeoutException -> {
                        Resource.Error<List<Node>>(
                            message = "${ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            code = 0
                        ).also {
                            val token = postman.token
                            postman.createLogError(
                                crash = Crash(
                                    appVersion = postman.buildConfigInterface.nameVersion,
                                    buildVer = postman.buildConfigInterface.codeVersion.toString(),
                                    request = tagNodes.let {
                                        if (it.length > 256) it.slice(
                                            0..255
                                        ) else it
                                    },
                                    time = DataTime.UTCTime,
                                    type = ErrorType.Request.name,
                                    message = e.stackTraceToString(),
                                    name = postman.buildConfigInterface.nameVersion
                                ), firebaseToken = token
                            )
                        }
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        // When the exception has no message, the Resource message is an empty
                        // string. The stack trace is still logged.
                        Resource.Error<List<Node>>(
                            message = e.message ?: "",
                            code = 0
                        ).also {
                            val token = postman.token
                            postman.createLogError(
                                crash = Crash(
                                    appVersion = postman.buildConfigInterface.nameVersion,
                                    buildVer = postman.buildConfigInterface.codeVersion.toString(),
                                    request = tagNodes.let {
                                        if (it.length > 256) it.slice(
                                            0..255
                                        ) else it
                                    },
                                    time = DataTime.UTCTime,
                                    type = ErrorType.Request.name,
                                    message = e.stackTraceToString(),
                                    name = postman.buildConfigInterface.nameVersion
                                ), firebaseToken = token
                            )
                        }
                    }
                }
            }
        } finally {
            // This runs on every exit path: a success, an error Resource or an exception that
            // escapes. That way each acquire is matched by exactly one release.
            semaphore.release()
        }
    }
}
