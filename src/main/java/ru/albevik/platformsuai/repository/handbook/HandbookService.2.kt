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
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.handbook.teachers.Achievement
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class HandbookService(
    private val postman: Postman,
    private val baseUrl: String,
) {

    /**
     * Fetches one page of achievements and returns failures as Resource.Error instead of throwing.
     */
    suspend fun getAchievementUser(
        siteId: Int,
        page: Int,
        pageSize: Int,
        token: String
    ): Resource<ResponseData<Achievement>> {
        val requestUrl = achievementTag(siteId)
        // The token goes into the Authorization header exactly as given; no scheme prefix is added
        // here.
        val headers = mapOf(HttpHeaders.Authorization to token)
        val params: Map<String, Any?> = mapOf(
            "page" to page,
            "page_size" to pageSize,
        )

        // Sends a request error to the crash log; the task name is cut to 256 characters
        suspend fun logError(dataText: String?) {
            val errorEntity = Crash(
                postman.buildConfigInterface.nameVersion,
                "${postman.buildConfigInterface.codeVersion}",
                if (requestUrl.length > 256) {
                    requestUrl.slice(0..255)
                } else {
                    requestUrl
                },
                DataTime.UTCTime,
                ErrorType.Request.name,
                dataText,
                postman.buildConfigInterface.nameVersion,
            )
            // The crash log is sent with the postman's own token, not the token passed to this
            // request.
            postman.createLogError(errorEntity, postman.token)
        }

        // The shared semaphore caps concurrent requests; the permit is held through reading the
        // body and logging any error.
        return postman.semaphore.withPermit {
            println("get url $baseUrl$requestUrl")
            println(postman.semaphore.availablePermits)
            println("args: $params")
            try {
                val response = postman.httpClient.get {
                    url(baseUrl + requestUrl)
                    contentType(ContentType.Application.Json)

                    // Null values are left out of the query; page and page_size are non-null Ints,
                    // so both are always sent.
                    params.forEach { (k, v) ->
                        v?.let { parameter(key = k, value = it) }
                    }

                    headers.forEach { (k, v) ->
                        header(k, v)
                    }
                }

                // Any 2xx status is decoded; a body that fails to decode throws
                // SerializationException and ends up in the catch below with status 0.
                if (response.status.isSuccess()) {
                    Resource.Success(
                        response.body<ResponseData<Achievement>>(),
                        response.status.value
                    )
                } else {
                    when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            val error = Resource.Error<ResponseData<Achievement>>(
                                "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}",
                                response.status.value
                            )
                            logError(error.message)
                            error
                        }

                        HttpStatusCode.BadRequest -> {
                            val error = Resource.Error<ResponseData<Achievement>>(
                                "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}",
                                response.status.value
                            )
                            logError(error.message)
                            error
                        }

                        // Not-found responses are not sent to the crash log
                        HttpStatusCode.NotFound -> Resource.Error<ResponseData<Achievement>>(
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}",
                            response.status.value
                        )

                        else -> {
                            // The status code is put in the message because ERROR_UNKNOWN covers
                            // every status not matched above.
                            val error = Resource.Error<ResponseData<Achievement>>(
                                "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}",
                                response.status.value
                            )
                            logError(error.message)
                            error
                        }
                    }
                }
            } catch (e: Exception) {
                println(baseUrl + requestUrl)
                println(params)
                println(e.message)

                // Status 0 marks failures where no HTTP status was received, which keeps them
                // apart from real response codes.
                val error: Resource.Error<ResponseData<Achievement>> = when (e) {
                    is SerializationException -> Resource.Error(
                        "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                        0
                    )

                    is HttpRequestTimeoutException -> Resource.Error(
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        0
                    )

                    is ConnectTimeoutException -> Resource.Error(
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        0
                    )

                    else -> {
                        println("error Exception post")
                        println(e::class)

                        // A null exception message becomes an empty string.
                        Resource.Error(e.message ?: "", 0)
                    }
                }
                // The crash log gets the full stack trace, while the returned error keeps only the
                // short message.
                logError(e.stackTraceToString())

                error
            }
        }
    }
}
