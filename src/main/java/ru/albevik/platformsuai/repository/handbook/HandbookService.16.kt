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
import ru.albevik.platformsuai.data.handbook.teachers.Subunit
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class HandbookService(
    private val postman: Postman,
    private val baseUrl: String,
    private val teachersTag: String,
    private val subunitTag: String,
) {

    // Loads one page of subunits; failures are returned as Resource.Error and logged
    suspend fun getSubunitsList(page: Int): Resource<ResponseData<Subunit>> {
        // The path is the two tags joined directly with no separator, then appended to baseUrl as
        // is.
        val substring = teachersTag + subunitTag
        val args: Map<String, Any?> = mapOf("page" to page)
        val headers = emptyMap<String, String>()
        // The permit is held for the whole exchange, including reading the body and logging
        // errors, so this call counts against the same concurrency limit as every other request
        // sharing this Postman.
        return postman.semaphore.withPermit {
            println("get url $baseUrl$substring")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            try {
                val response = postman.httpClient.get {
                    url(baseUrl + substring)
                    contentType(ContentType.Application.Json)
                    // Null values are skipped, so a parameter is never sent with an empty value.
                    args.forEach { (key, value) ->
                        if (value != null) {
                            parameter(key, value)
                        }
                    }
                    headers.forEach { (name, value) ->
                        header(name, value)
                    }
                }
                if (response.status.isSuccess()) {

                    // If the body doesn't match ResponseData<Subunit>, a SerializationException is
                    // thrown here and caught below, so a 2xx can still end as an error with code
                    // 0.
                    val result = response.body<ResponseData<Subunit>>()
                    Resource.Success(result, response.status.value)
                } else {
                    when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}"
                        }

                        // A 400 is treated as an invalid token, not as a malformed request.
                        HttpStatusCode.BadRequest -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}"
                        }

                        HttpStatusCode.NotFound -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}"
                        }

                        else -> {
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}"
                        }
                    }.let {
                        // Server errors keep the real HTTP status so callers can tell them apart
                        // from exception failures.
                        Resource.Error<ResponseData<Subunit>>(it, response.status.value)
                    }.also {
                        // A missing resource is not reported
                        if (response.status != HttpStatusCode.NotFound) {
                            // Only the path, cut to 256 characters, is logged. The base URL and
                            // page argument are left out.
                            postman.createLogError(
                                crash = Crash(
                                    versionName = postman.buildConfigInterface.nameVersion,
                                    versionCode = postman.buildConfigInterface.codeVersion.toString(),
                                    urlCase = substring.take(256),
                                    timestamp = DataTime.UTCTime,
                                    type = ErrorType.Request.name,
                                    message = it.message,
                                    stacktrace = postman.buildConfigInterface.nameVersion
                                ),
                                token = postman.token
                            )
                        }
                    }

                }
            } catch (e: Exception) {
                println("$baseUrl$substring")
                println(args)
                println(e.message)
                when (e) {

                    is SerializationException -> {
                        "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}"
                    }

                    is HttpRequestTimeoutException,
                    is ConnectTimeoutException -> {
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}"
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        "${e.message ?: ""}"
                    }
                }.let {
                    // Code 0 marks failures where no HTTP status was received. Unlike server
                    // errors, these are always logged, with the full stack trace as the message.
                    Resource.Error<ResponseData<Subunit>>(it, 0)
                }.also { error ->
                    postman.createLogError(
                        crash = Crash(
                            versionName = postman.buildConfigInterface.nameVersion,
                            versionCode = postman.buildConfigInterface.codeVersion.toString(),
                            urlCase = substring.take(256),
                            timestamp = DataTime.UTCTime,
                            type = ErrorType.Request.name,
                            message = e.stackTraceToString(),
                            stacktrace = postman.buildConfigInterface.nameVersion
                        ),
                        token = postman.token
                    )
                }
            }
        }
    }
}
