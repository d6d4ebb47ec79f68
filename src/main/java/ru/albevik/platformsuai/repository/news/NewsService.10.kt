package ru.albevik.platformsuai.repository.news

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
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.news.IsFavorite
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

/**
 * Sends the favourite-check request for a news post through the shared Postman client and turns
 * the outcome into a Resource.
 */
class NewsService(
    private val postman: Postman,
    private val newsUrl: String,
    private val tagFavorite: String,
) {
    // возвращает признак того, добавлен этот пост в избранное или нет
    suspend fun getIsFavoritePost(
        idNew: Int,
        token: String,
    ): Resource<IsFavorite> {
        val codeRequest = tagExists(idNew)
        // The request path is tagFavorite followed by the tagExists result, appended later to
        // newsUrl.
        val url = tagFavorite + codeRequest
        val headers = mapOf(HttpHeaders.Authorization to token)
        val parameters = mapOf<String, Any?>()
        // the request name stored in crash logs is limited to 256 characters
        val urlTrim = url.run {
            if (length > 256) {
                // A 300-character url keeps indices 0..255, which is exactly 256 characters.
                slice(0..255)
            } else {
                this
            }
        }

        // The whole request, including response handling and crash logging, runs while holding one
        // permit of the shared semaphore, and withPermit releases it even if the block throws.
        return postman.semaphore.withPermit {
            println("get url $newsUrl$url")
            println(postman.semaphore.availablePermits)
            println("args: $parameters")
            try {
                val response = postman.httpClient.get {
                    this.url(newsUrl + url)
                    contentType(ContentType.Application.Json)
                    // Null values are skipped, so a null parameter adds no query key. With the
                    // empty map here, no query string is sent.
                    for ((key, value) in parameters) {
                        if (value != null) {
                            parameter(key, value)
                        }
                    }
                    for ((key, value) in headers) {
                        header(key, value)
                    }
                }
                // A non-success status is returned as Resource.Error carrying that status code.
                if (response.status.isSuccess()) {
                    val body: IsFavorite = response.body()
                    Resource.Success(body, response.status.value)
                } else {
                    val errorBody = response.bodyAsText()
                    // Each status picks its own message prefix. Any other code puts the number in
                    // brackets, e.g. 500 gives "<unknown desc>(500): <body>".
                    val messageError = when (response.status) {
                        HttpStatusCode.Unauthorized ->
                            Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + errorBody
                        HttpStatusCode.BadRequest ->
                            Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + errorBody
                        HttpStatusCode.NotFound ->
                            Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + errorBody
                        else ->
                            Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(" + response.status.value + ")" + ": " + errorBody
                    }

                    val error = Resource.Error<IsFavorite>(messageError, response.status.value)
                    // a missing post is not logged as a crash
                    if (response.status != HttpStatusCode.NotFound) {
                        postman.createLogError(
                            crash = Crash(
                                appVersion = postman.buildConfigInterface.nameVersion,
                                appVersionCode = postman.buildConfigInterface.codeVersion.toString(),
                                requestName = urlTrim,
                                date = DataTime.UTCTime,
                                typeErrorCrash = ErrorType.Request.name,
                                msgCrash = error.message,
                                processCrash = postman.buildConfigInterface.nameVersion,
                            ),
                            token = postman.token,
                        )
                    }
                    error
                }
            } catch (e: Exception) {
                println(newsUrl + url)
                println(parameters)
                println(e.message)
                // Status code 0 marks failures that never produced an HTTP status. Both request
                // and connect timeouts map to the same timeout error.
                val error = when (e) {
                    is SerializationException -> Resource.Error<IsFavorite>(
                        Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": " + (e.message ?: ""),
                        0,
                    )
                    is HttpRequestTimeoutException -> Resource.Error<IsFavorite>(
                        Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: ""),
                        0,
                    )
                    is ConnectTimeoutException -> Resource.Error<IsFavorite>(
                        Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: ""),
                        0,
                    )
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error<IsFavorite>(e.message ?: "", 0)
                    }
                }
                // Every caught exception is logged, with the full stack trace instead of the
                // shorter error message, unlike the HTTP error branch, which skips 404.
                postman.createLogError(
                    crash = Crash(
                        appVersion = postman.buildConfigInterface.nameVersion,
                        appVersionCode = postman.buildConfigInterface.codeVersion.toString(),
                        requestName = urlTrim,
                        date = DataTime.UTCTime,
                        typeErrorCrash = ErrorType.Request.name,
                        msgCrash = e.stackTraceToString(),
                        processCrash = postman.buildConfigInterface.nameVersion,
                    ),
                    token = postman.token,
                )
                error
            }
        }
    }
}
