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
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.news.Bookmark
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class NewsService(
    private val postman: Postman,
    private val newsUrl: String,
    private val tagFavorite: String
) {
    // Loads favorite posts while holding a permit of the postman's semaphore;
    // failed requests are reported through createLogError.
    suspend fun getFavoritePosts(page: Int, pageSize: Int, token: String):
            Resource<ResponseData<Bookmark>> {
        var response: Resource<ResponseData<Bookmark>>
        // The token is sent as the whole Authorization value, with no scheme prefix added.
        val headers = mapOf<String, Any>(HttpHeaders.Authorization to token)
        val params = mapOf<String, Any?>("page" to page, "page_size" to pageSize)
        val json = ContentType.Application.Json
        // Acquired before the try, so if acquire itself throws, finally never releases a permit
        // that was not taken.
        postman.semaphore.acquire()
        try {
            println("get url ${newsUrl}${tagFavorite}")
            println(postman.semaphore.availablePermits)
            println("args: $params")
            val httpResponse = postman.httpClient.get {
                url("${newsUrl}${tagFavorite}")
                contentType(json)
                // Null values are skipped so no empty parameter is sent; page and pageSize are Int
                // and never null.
                params.forEach { (key, value) ->
                    if (value != null) {
                        parameter(key, value)
                    }
                }
                headers.forEach { (key, value) ->
                    header(key, value)
                }
            }
            if (httpResponse.status.isSuccess())
                response = Resource.Success<ResponseData<Bookmark>>(
                    (httpResponse.body<ResponseData<Bookmark>>()), httpResponse.status.value
                )
            else {
                response = Resource.Error<ResponseData<Bookmark>>(
                    (when (httpResponse.status) {
                        // The message is a description, then ": ", then the response body; a 500
                        // gives ERROR_UNKNOWN.desc + "(500): " + body.
                        HttpStatusCode.Unauthorized -> Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": "
                        HttpStatusCode.BadRequest -> Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": "
                        HttpStatusCode.NotFound -> Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": "
                        else -> Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${httpResponse.status.value})" + ": "
                    } + httpResponse.bodyAsText()), httpResponse.status.value
                )
                // A missing resource is returned without being reported
                if (httpResponse.status != HttpStatusCode.NotFound) {
                    val postmanLog = Crash(
                        version = postman.buildConfigInterface.nameVersion,
                        number = postman.buildConfigInterface.codeVersion.toString(),
                        locationError = if (tagFavorite.length > 256) {
                            // Keeps the first 256 characters (indices 0 to 255), so locationError
                            // is never longer than 256.
                            tagFavorite.slice(0..255)
                        } else {
                            tagFavorite
                        },
                        timeError = DataTime.UTCTime,
                        type = ErrorType.Request.name,
                        textError = response.message,
                        nameVersion = postman.buildConfigInterface.nameVersion,
                    )
                    // An exception thrown here is caught by the catch below, which replaces
                    // response and logs again.
                    postman.createLogError(
                        postmanLog,
                        tokenAuth = postman.token
                    )
                }
            }
        } catch (exception: Exception) {
            println("${this.newsUrl}${tagFavorite}")
            println(params)
            println(exception.message)
            // Status 0 marks a failure where no HTTP status was received.
            response = Resource.Error(
                message = when (exception) {
                    is SerializationException -> "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${exception.message ?: ""}"
                    is HttpRequestTimeoutException, is ConnectTimeoutException -> "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${exception.message ?: ""}"
                    else -> {
                        println("error Exception post")
                        println(exception::class)
                        exception.message ?: ""
                    }
                },
                0
            )
            val postmanLog = Crash(
                version = postman.buildConfigInterface.nameVersion, number = postman.buildConfigInterface.codeVersion.toString(),
                locationError = if (tagFavorite.length > 256) {
                    tagFavorite.slice(0..255)
                } else {
                    tagFavorite
                },
                timeError = DataTime.UTCTime, type = ErrorType.Request.name,
                textError = exception.stackTraceToString(),
                nameVersion = postman.buildConfigInterface.nameVersion
            )
            postman.createLogError(
                postmanLog,
                tokenAuth = postman.token
            )
        } finally {
            // Released in finally so the permit comes back on success, on an error status and on
            // any caught exception; a lost permit would leave later callers waiting in acquire.
            postman.semaphore.release()
        }
        return response
    }
}
