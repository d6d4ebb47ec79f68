package ru.albevik.platformsuai.repository.news

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class NewsService(
    private val postman: Postman,
    private val baseUrl: String,
    private val newsUrl: String,
    private val tagLikes: String,
    private val tagViews: String,
    private val tagListPubs: String,
    private val tagTags: String,
    private val tagCategories: String,
    private val tagTargets: String,
    private val tagNodes: String,
    private val tagPub: String,
    private val tagFavorite: String,
) {

    private fun tagExists(idNew: Int): String {
        return "exists/$idNew"
    }

    /**
     * Posts {"post_id": idNew} as JSON to newsUrl + tagFavorite, with the token sent as the
     * Authorization header unchanged. Returns Success with the raw response body, or Error with
     * the HTTP status, or 0 when an exception was thrown.
     */
    suspend fun addFavoritePost(idNew: Int, token: String): Resource<String> {
        val url = newsUrl + tagFavorite
        val params = mapOf("post_id" to idNew)
        val headers = mapOf(HttpHeaders.Authorization to token)
        val type = ContentType.Application.Json
        println("post url: $url")
        println(params)
        // Acquired before the try, so a failed acquire never reaches the release in finally. Each
        // successful acquire is released exactly once.
        postman.semaphore.acquire()
        val nameMethod = tagFavorite
        fun giveLog(e: String): Crash {
            // The method name is capped at 256 characters (indices 0..255), so a 300-character
            // name is logged as its first 256.
            val failToast =
                if (nameMethod.length > 256) nameMethod.slice(0..255)
                else nameMethod
            return Crash(
                postman.buildConfigInterface.nameVersion,
                postman.buildConfigInterface.codeVersion.toString(),
                failToast,
                DataTime.UTCTime,
                ErrorType.Request.name,
                e,
                postman.buildConfigInterface.nameVersion,
            )
        }
        return try {
            val response = postman.httpClient.request {
                url(url)
                contentType(type)
                headers.forEach { (typeHeader, givenHeader) ->
                    header(typeHeader, givenHeader)
                }
                setBody<Any>(params)
                method = HttpMethod.Post
            }
            if (response.status.isSuccess()) {
                val errorBody = response.body<String>()
                val okStateResource = Resource.Success(errorBody, response.status.value)
                okStateResource
            }
            else {
                // Only 401, 400 and 404 get their own prefix. Any other status shows its code in
                // parentheses before the body.
                val failToast = when (response.status) {
                    HttpStatusCode.Unauthorized -> "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: "
                    HttpStatusCode.BadRequest ->  "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: "
                    HttpStatusCode.NotFound -> "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: "
                    else -> "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): "
                }
                val errorBody = failToast + response.bodyAsText()
                val errorResource = Resource.Error<String>(errorBody, response.status.value)
                // Not-found responses are returned without being reported
                if (response.status != HttpStatusCode.NotFound) {
                    postman.createLogError(giveLog(errorResource.message), postman.token)
                }
                errorResource
            }
        } catch (e: Exception) {
            println(e.message)
            var message = ""
            val errorResource = when (e) {
                is SerializationException -> {
                    message = "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}"
                    // Status 0 marks failures where no HTTP status was received.
                    Resource.Error<String>(message, 0)

                }
                is HttpRequestTimeoutException, is ConnectTimeoutException -> {
                    message = "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}"
                    Resource.Error<String>(message, 0)
                }

                else -> {
                    println("error Exception post")
                    println(e::class)
                    message = e.message ?: ""
                    Resource.Error<String>(message, 0)
                }
            }
            // Every caught exception is reported with its full stack trace. This differs from the
            // non-success branch, which skips reporting 404.
            postman.createLogError(giveLog(e.stackTraceToString()), postman.token)
            errorResource
        }
        finally {
            postman.semaphore.release()
        }
    }

}
