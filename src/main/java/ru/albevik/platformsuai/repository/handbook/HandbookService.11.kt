package ru.albevik.platformsuai.repository.handbook

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.handbook.teachers.PostTeacher
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

// Loads one teacher position from the server, maps the response to a Resource
// and sends failed requests to the error log.
class HandbookService(
    private val postman: Postman,
    private val baseUrl: String,
    private val teachersTag: String,
    private val positionTag: String){
        /**
         * Never throws for an HTTP or decoding failure; both come back as Resource.Error.
         */
        suspend fun getPosition(positionId :Int) :
            Resource<PostTeacher> {

        // Parts are joined with no separator, so the tags must already end in "/" where one is
        // needed. baseUrl is added only at request time, so crash records hold the relative path.
        val url = teachersTag + positionTag + positionId
        val headers =  emptyMap<String,Any?>()
        val args = emptyMap<String, String>()
        val json = ContentType.Application.Json

        val semaphore = postman.semaphore
        // Acquired outside the try so the finally below releases only a permit this call holds.
        // This caps how many requests run at once through the shared Postman.
        semaphore.acquire()
        try {
            println("get url $baseUrl$url")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            try {
                val response = postman.httpClient.get {
                    url(baseUrl + url)
                    contentType(json)
                    args.forEach { (key, value) ->
                        if (value != null) {
                            parameter(key, value)
                        }
                    }
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                }

                // Any 2xx status counts as success.
                if (response.status.isSuccess()) {
                    // A body that does not decode as PostTeacher throws SerializationException,
                    // which the catch below turns into ERROR_SERIALIZATION with code 0.
                    val teacher = response.body<PostTeacher>()
                    return Resource.Success(teacher, response.status.value)
                }

                // Each failure branch reads the response body into the message, so the server's
                // explanation reaches the caller.
                when (response.status) {
                    HttpStatusCode.Unauthorized -> {
                        val error = Resource.Error<PostTeacher>(
                            Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + response.bodyAsText(),
                            response.status.value
                        )
                        // The path is cut to its first 256 characters, so a 300-character path is
                        // stored as 256. slice(0..255) is inclusive.
                        val crash = Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if (url.length > 256) url.slice(0..255) else url,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            error.message,
                            postman.buildConfigInterface.nameVersion
                        )
                        postman.createLogError(crash, postman.token)
                        return error
                    }
                    HttpStatusCode.BadRequest -> {
                        val error = Resource.Error<PostTeacher>(
                            Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + response.bodyAsText(),
                            response.status.value
                        )
                        val crash = Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if (url.length > 256) url.slice(0..255) else url,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            error.message,
                            postman.buildConfigInterface.nameVersion
                        )
                        postman.createLogError(crash, postman.token)
                        return error
                    }
                    // A missing position is not sent to the error log
                    HttpStatusCode.NotFound -> {
                        return Resource.Error(
                            Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + response.bodyAsText(),
                            response.status.value
                        )
                    }
                    else -> {
                        // The numeric status is kept in the text, for example "(500): ", because
                        // this branch covers every unlisted code.
                        val error = Resource.Error<PostTeacher>(
                            Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(" + response.status.value + "): " +
                                    response.bodyAsText(),
                            response.status.value
                        )
                        val crash = Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if (url.length > 256) url.slice(0..255) else url,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            error.message,
                            postman.buildConfigInterface.nameVersion
                        )
                        postman.createLogError(crash, postman.token)
                        return error
                    }
                }
            } catch (e: Exception) {
                println(baseUrl + url)
                println(args)
                println(e.message)
                // No HTTP status exists on these paths, so every error built here carries code 0.
                val error: Resource.Error<PostTeacher>
                when (e) {
                    is SerializationException -> {
                        error = Resource.Error(
                            Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": " + (e.message ?: ""),
                            0
                        )
                    }
                    is HttpRequestTimeoutException -> {
                        // A request timeout and the connect timeout below give the same
                        // ERROR_TIMEOUT result.
                        error = Resource.Error(
                            Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: ""),
                            0
                        )
                    }
                    is ConnectTimeoutException -> {
                        error = Resource.Error(
                            Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: ""),
                            0
                        )
                    }
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        // A null exception message leaves the error text empty.
                        error = Resource.Error(e.message ?: "", 0)
                    }
                }
                // Unlike the status branches, the log gets the full stack trace rather than the
                // short error message.
                val crash = Crash(
                    postman.buildConfigInterface.nameVersion,
                    postman.buildConfigInterface.codeVersion.toString(),
                    if (url.length > 256) url.slice(0..255) else url,
                    DataTime.UTCTime,
                    ErrorType.Request.name,
                    e.stackTraceToString(),
                    postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
                return error
            }
        } finally {
            // Runs on every return and exception path, so a failed request never keeps its permit.
            semaphore.release()
        }
    }
}
