package ru.albevik.platformsuai.repository.handbook

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.handbook.administration.Administration
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

// Requests the administration handbook: sends the call under the postman's semaphore,
// maps the HTTP outcome and any failure to a resource, and reports errors through the postman.
class HandbookService(
    private val postman: Postman
) {

    // Handbook
    private val baseUrl: String = "https://stud.example/api/handbooks"

    // Administration
    private val administrationTag: String = "/administration"

    /**
     * Uses the defaults: GET, no headers and no query arguments.
     */
    suspend fun getAdministration() : Resource<ResponseData<Administration>> {
        return getResponseData(checkTag = administrationTag)
    }

    /**
     * Must be inline with reified R so that body<ResponseData<R>>() keeps the concrete type when
     * decoding. The whole call runs while holding one of the postman's semaphore permits, which
     * caps concurrent requests. withPermit releases the permit on both return and exception.
     */
    private suspend inline fun <reified R> getResponseData(
        headers: Map<String, String> = emptyMap(),
        args: Map<String, Any?> = emptyMap(),
        checkTag: String,
        method: HttpMethod = HttpMethod.Get
    ) : Resource<ResponseData<R>> =
        postman.semaphore.withPermit() {
            try {
                println("get url ${baseUrl + checkTag}")
                println(postman.semaphore.availablePermits)
                println("args: $args")
                val response: HttpResponse = postman.httpClient.request() {
                    url("$baseUrl$checkTag")
                    contentType(ContentType.Application.Json)
                    args.forEach {
                        // Arguments with a null value are left out of the query instead of being
                        // sent empty.
                        if (it.value != null) {
                            parameter(it.key, it.value)
                        }
                    }
                    headers.forEach {
                        header(it.key, it.value)
                    }
                    this.method = method
                }
                // Any 2xx status decodes the body. If decoding fails it throws
                // SerializationException, which the catch below turns into an error.
                if (response.status.isSuccess()) {
                    Resource.Success<ResponseData<R>>(
                        response.body<ResponseData<R>>(),
                        response.status.value
                    )
                } else {
                    // The raw response body is appended to every error description. Each status
                    // read here has its body read as text.
                    var error = when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}"
                        }
                        // A 400 is reported as an invalid token, not as a generic bad request.
                        HttpStatusCode.BadRequest -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}"
                        }
                        HttpStatusCode.NotFound -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}"
                        }
                        else -> {
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}"
                        }
                    }
                    Resource.Error<ResponseData<R>>(
                        message = error,
                        code = response.status.value
                    ).also {
                        // Not-found responses are returned without an error report
                        if (response.status != HttpStatusCode.NotFound) {
                            // The path is cut to at most 256 characters, for example a
                            // 300-character tag keeps characters 0..255. A tag of 256 or fewer
                            // characters is sent whole.
                            postman.createLogError(
                                errorData = Crash(
                                    param1 = postman.buildConfigInterface.nameVersion,
                                    param2 = postman.buildConfigInterface.codeVersion.toString(),
                                    path = if (checkTag.length > 256) checkTag.slice(IntRange(0, 255))
                                    else checkTag,
                                    descriptions = DataTime.UTCTime,
                                    field1 = ErrorType.Request.name,
                                    field2 = it.message,
                                    field3 = postman.buildConfigInterface.nameVersion
                                ),
                                token = postman.token
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                println(baseUrl + checkTag)
                println(args)
                println(e.message)
                val error = e.message ?: ""
                // Every failure caught here gets code 0, so it cannot be mistaken for an HTTP
                // status.
                when (e) {
                    is HttpRequestTimeoutException, is ConnectTimeoutException -> {
                        Resource.Error(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            0
                        )
                    }
                    is SerializationException -> {
                        Resource.Error(
                            "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            0
                        )
                    }
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        // Falls back to the bare exception message, or an empty string when it has
                        // none.
                        Resource.Error(error, 0)
                    }
                }.also {
                    // Every caught exception is reported, timeouts included. The report carries
                    // the full stack trace rather than the message.
                    postman.createLogError(
                        errorData = Crash(
                            param1 = postman.buildConfigInterface.nameVersion,
                            param2 = postman.buildConfigInterface.codeVersion.toString(),
                            path = if (checkTag.length > 256) checkTag.slice(IntRange(0, 255))
                            else checkTag,
                            descriptions = DataTime.UTCTime,
                            field1 = ErrorType.Request.name,
                            field2 = e.stackTraceToString(),
                            field3 = postman.buildConfigInterface.nameVersion
                        ),
                        token = postman.token
                    )
                }
            }
        }

}
