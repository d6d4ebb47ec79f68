package ru.albevik.platformsuai.repository.news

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
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class NewsService(
    private val postman: Postman,
    private val baseUrl: String,
    private val tagPub: String
){
    /**
     * Loads a single news item by id: takes a permit, sends the request, maps the
     * response to a resource and logs failures.
     */
    suspend fun getNewsContent(
        idNew: String
    ): Resource<Pub> {

        val parameters = mapOf(
            "id" to idNew
        )
        val headers: kotlin.collections.Map<kotlin.String, kotlin.String?> = emptyMap()

        val type = ContentType.Application.Json
        // The whole request, including crash logging on failure, holds one permit of the shared
        // semaphore. The permit is released however the block ends, so callers queue here when all
        // permits are taken.
        return postman.semaphore.withPermit {
            try {
                println("get url $baseUrl${tagPub}")
                println(postman.semaphore.availablePermits)
                println("args: $parameters")
                val builder = HttpRequestBuilder()
                // The URL is baseUrl and tagPub joined with no separator, and the id goes in the
                // query. For example, idNew "42" produces ?id=42.
                builder.url("${baseUrl}${tagPub}")
                builder.contentType(type)
                for ((key, value) in parameters) {
                    // Entries with a null value are left out of the query rather than sent empty.
                    if (value != null) {
                        builder.parameter(key, value)
                    }
                }
                for ((key, value) in headers) {
                    builder.header(key, value)
                }
                builder.method = HttpMethod.Get
                val response = HttpStatement(builder, postman.httpClient).execute()
                when (response.status.isSuccess()) {
                    false -> {
                        // Maps 401, 400 and 404 to their own error texts. Any other status puts
                        // its numeric code into the message. Each branch reads the body text so
                        // the server's explanation is kept.
                        val error =  when (response.status) {
                            HttpStatusCode.Unauthorized -> {
                                val msg = "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}"
                                Resource.Error(message = msg, statusCode = response.status.value)
                            }

                            HttpStatusCode.BadRequest -> {
                                val msg = "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}"
                                Resource.Error(message = msg, statusCode = response.status.value)
                            }

                            HttpStatusCode.NotFound -> {
                                val msg = "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}"
                                Resource.Error(message = msg, statusCode = response.status.value)
                            }

                            else -> {
                                val msg = "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}"
                                Resource.Error(message = msg, statusCode = response.status.value)
                            }
                        }
                        // A missing news item is not reported as a crash
                        if (response.status != HttpStatusCode.NotFound) {
                            // The crash record carries the error message, which includes the
                            // response body, rather than a stack trace, since no exception was
                            // thrown.
                            val crash = Crash(
                                clientApplicationName = postman.buildConfigInterface.nameVersion,
                                applicationVersion = postman.buildConfigInterface.codeVersion.toString(),
                                requestURL = tagPub.take(256),
                                timeCreate = DataTime.UTCTime,
                                type = ErrorType.Request.name,
                                data = error.message,
                                data2 = postman.buildConfigInterface.nameVersion
                            )
                            postman.createLogError(crash, postman.token)
                        }
                        error
                    }
                    true -> {
                        // Decoding the body to Pub happens inside the try. A malformed body throws
                        // SerializationException and comes back as ERROR_SERIALIZATION with status
                        // 0, not as Success.
                        return@withPermit Resource.Success(
                            data = response.body<Pub>(),
                            statusCode = response.status.value
                        )
                    }
                }
            }catch (e: Exception) {
                println("${baseUrl}${tagPub}")
                println(parameters)
                println(e.message)
                // No HTTP status exists when an exception is thrown, so every error built here
                // uses status 0.
                val error = when (e) {
                    is SerializationException ->
                        Resource.Error(
                            message = "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            statusCode = 0
                        )

                    is HttpRequestTimeoutException, is ConnectTimeoutException -> Resource.Error(
                        message = "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        statusCode = 0
                    )

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error(message = e.message ?: "", statusCode = 0)
                    }
                }
                // Every caught exception is logged as a crash with its full stack trace. Unlike
                // the HTTP branch, there is no not-found exemption here.
                val crash = Crash(
                    clientApplicationName = postman.buildConfigInterface.nameVersion,
                    applicationVersion = postman.buildConfigInterface.codeVersion.toString(),
                    requestURL = tagPub.take(256),
                    timeCreate = DataTime.UTCTime,
                    type = ErrorType.Request.name,
                    data = e.stackTraceToString(),
                    data2 = postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
                error
            }
        }

    }
}
