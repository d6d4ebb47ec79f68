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
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.handbook.dean.Dean
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

/**
 * Handbook requests: loads the list of deans through the postman's
 * semaphore and turns the response or any failure into a Resource.
 */
class HandbookService(

    private val postman: Postman,
    private val baseUrl: String,
    private val deanTag: String,



    ) {


    /**
     * Every outcome is returned as a Resource, so callers check the Resource type and code rather
     * than catching exceptions; code 0 means no HTTP status was available.
     */
    suspend fun getDeans(
    ): Resource<ResponseData<Dean>> {

        val semaphore = postman.semaphore

        val httpMethod = HttpMethod.Get

        val args = emptyMap<String, Any?>()

        val headers = emptyMap<String, String>()

        val typeOfContent = ContentType.Application.Json

        // The permit is held for the whole call, including body reading and error logging, so the
        // postman's semaphore caps how many of these run at once.
        return semaphore.withPermit {
            println("get url $baseUrl$deanTag")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            try {
                val response = postman.httpClient.request {
                    url("$baseUrl$deanTag")
                    contentType(typeOfContent)
                    // Null values are skipped rather than sent as empty query parameters; with an
                    // empty map no parameters are added.
                    args.forEach { (key, arg) ->
                        if (arg != null) parameter(key, arg)
                    }
                    headers.forEach { (headerKey, headerValue) ->
                        header(headerKey, headerValue)
                    }
                    method = httpMethod
                }
                if (response.status.isSuccess()) {
                    // Decoding happens inside the try, so a success status with a body that
                    // doesn't match ResponseData<Dean> ends in the serialization branch with code
                    // 0.
                    Resource.Success(
                        data = response.body<ResponseData<Dean>>(),
                        code = response.status.value
                    )
                } else {
                    when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            val data =
                                "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}"
                            // With no exception to report, the error text also fills the stack
                            // trace field of the crash log.
                            sendErrorResponse(data, response.status.value, data)
                        }

                        HttpStatusCode.NotFound -> {
                            val data =
                                "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}"
                            // not-found answers are returned without an error log
                            Resource.Error<ResponseData<Dean>>(data, response.status.value)
                        }

                        HttpStatusCode.BadRequest -> {
                            val data =
                                "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}"
                            sendErrorResponse(data, response.status.value, data)
                        }

                        else -> {
                            val data =
                                "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}"
                            sendErrorResponse(data, response.status.value, data)
                        }
                    }
                }
            } catch (e: Exception) {
                println("$baseUrl$deanTag")
                println(args)
                println(e.message)
                when (e) {
                    is SerializationException -> {
                        // A code of 0 marks failures that produced no HTTP response status.
                        sendErrorResponse(
                            "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            0,
                            stackTrace = e.stackTraceToString()
                        )
                    }
                    is HttpRequestTimeoutException -> {
                        sendErrorResponse(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            0,
                            stackTrace = e.stackTraceToString()
                        )
                    }
                    is ConnectTimeoutException -> {
                        // Connect timeouts are reported with the same timeout description as
                        // request timeouts, so callers can't tell them apart.
                        sendErrorResponse(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            0,
                            stackTrace = e.stackTraceToString()
                        )
                    }
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        sendErrorResponse(
                            e.message ?: "",
                            0,
                            stackTrace = e.stackTraceToString()
                        )
                    }
                }

            }
        }
    }

    /**
     * Builds the error Resource and also sends a crash log using the postman's token before
     * returning it.
     */
    private suspend fun sendErrorResponse(
        data: String,
        code: Int,
        stackTrace: String
    ): Resource<ResponseData<Dean>> {
        val resource = Resource.Error<ResponseData<Dean>>(
            data,
            code
        )
        // The class name field keeps at most 256 characters: a 300-character tag is cut to indexes
        // 0..255.
        postman.createLogError(
            error = Crash(
                nameMicroService = postman.buildConfigInterface.nameVersion,
                codeVersion = postman.buildConfigInterface.codeVersion.toString(),
                className = if (deanTag.length > 256) deanTag.slice(0..255) else deanTag,
                timeCreate = DataTime.UTCTime,
                typeException = ErrorType.Request.name,
                stackTrace = stackTrace,
                nameVersion = postman.buildConfigInterface.nameVersion
            ),
            re_token = postman.token
        )

        return resource
    }


}
