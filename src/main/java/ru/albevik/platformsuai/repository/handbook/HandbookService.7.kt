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
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.handbook.teachers.DepartmentFilter
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

/**
 * Requests to the handbook part of the server API. Each request is executed
 * through the [Postman] shared layer and mapped to a typed [Resource];
 * failures are reported through [Postman.createLogError].
 */
class HandbookService(
    private val postman: Postman,
    private val baseUrl: String,
    private val teachersTag: String,
    private val departmentsTag: String) {

    /**
     * Sends a GET to baseUrl + teachersTag + departmentsTag with the page as a query parameter. A
     * 2xx status gives Success with the parsed body. Any other status, and any Exception thrown
     * inside the try, gives Error. Errors are logged through createLogError, except 404.
     */
    suspend fun getDepartmentsList(page: Int): Resource<ResponseData<DepartmentFilter>> {
        val tag = teachersTag + departmentsTag
        val args: Map<String, Any?> = mapOf(
            "page" to page
        )
        val headers: Map<String, String> = emptyMap()
        val contentType = ContentType.Application.Json
        // The shared semaphore limits how many requests run at once.
        return postman.semaphore.withPermit {
            println("get url $baseUrl$tag")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            try {
                val response = postman.httpClient.get {
                    url(baseUrl + tag)
                    contentType(contentType)
                    // Null values are left out of the query instead of being sent as empty
                    // parameters. page is a non-null Int, so it is always sent.
                    args.forEach { (key, value) ->
                        if (value != null) {
                            parameter(key, value)
                        }
                    }
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                }
                // body() runs inside the try, so a 2xx response that fails to parse surfaces as
                // ERROR_SERIALIZATION with code 0, not with the HTTP status.
                if (response.status.isSuccess()) {
                    Resource.Success<ResponseData<DepartmentFilter>>(
                        response.body<ResponseData<DepartmentFilter>>(),
                        response.status.value)
                } else when (response.status) {
                    HttpStatusCode.Unauthorized -> {
                        val error = Resource.Error<ResponseData<DepartmentFilter>>(
                            Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + response.bodyAsText(),
                            response.status.value)
                        // The tag sent with the crash is capped at 256 characters: slice(0..255)
                        // is inclusive, so a 300-character tag keeps its first 256. The same cap
                        // is repeated in every logged branch below.
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                (if (tag.length > 256) tag.slice(0..255) else tag),
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion),
                            postman.token)
                        // The last expression of withPermit is the method's result, so the error
                        // must come after logging.
                        error
                    }

                    // A 400 is reported as ERROR_NOT_VALID_TOKEN, while a 401 is reported as
                    // ERROR_USER_CREDENTIALS.
                    HttpStatusCode.BadRequest -> {
                        val error = Resource.Error<ResponseData<DepartmentFilter>>(
                            Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + response.bodyAsText(),
                            response.status.value)
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                (if (tag.length > 256) tag.slice(0..255) else tag),
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion),
                            postman.token)
                        error
                    }

                    // This is the only failure that is returned without a crash report.
                    HttpStatusCode.NotFound -> {
                        Resource.Error<ResponseData<DepartmentFilter>>(
                            Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + response.bodyAsText(),
                            response.status.value)
                    }

                    else -> {
                        // Unlisted statuses carry their code in the message, e.g. a 503 gives the
                        // ERROR_UNKNOWN text followed by "(503): " and the response body.
                        val error = Resource.Error<ResponseData<DepartmentFilter>>(
                            Resource.ErrorsRequest.ERROR_UNKNOWN.desc +
                                "(${response.status.value}): " + response.bodyAsText(),
                            response.status.value)
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                (if (tag.length > 256) tag.slice(0..255) else tag),
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion),
                            postman.token)
                        error
                    }
                }
            } catch (e: Exception) {
                println(baseUrl + tag)
                println(args)
                println(e.message)
                // Failures raised before any response exists use code 0 in place of an HTTP
                // status. They log the full stack trace, not just the message.
                when (e) {
                    is SerializationException -> {
                        val error = Resource.Error<ResponseData<DepartmentFilter>>(
                            Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": ${e.message ?: ""}",
                            0)
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                (if (tag.length > 256) tag.slice(0..255) else tag),
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion),
                            postman.token)
                        error
                    }

                    is HttpRequestTimeoutException -> {
                        // A request timeout and a connect timeout both map to ERROR_TIMEOUT.
                        // Callers cannot tell them apart from the Resource.
                        val error = Resource.Error<ResponseData<DepartmentFilter>>(
                            Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}",
                            0)
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                (if (tag.length > 256) tag.slice(0..255) else tag),
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion),
                            postman.token)
                        error
                    }

                    is ConnectTimeoutException -> {
                        val error = Resource.Error<ResponseData<DepartmentFilter>>(
                            Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}",
                            0)
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                (if (tag.length > 256) tag.slice(0..255) else tag),
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion),
                            postman.token)
                        error
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        val error = Resource.Error<ResponseData<DepartmentFilter>>(
                            e.message ?: "",
                            0)
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                (if (tag.length > 256) tag.slice(0..255) else tag),
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion),
                            postman.token)
                        error
                    }
                }
            }
        }
    }

}
