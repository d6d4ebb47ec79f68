package ru.albevik.platformsuai.repository.news

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.setCookie
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.CookieInterface
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class NewsService (private val postman: Postman) {
    private val baseUrl = "https://api.university.example/news2/v1/"
    private val newsUrl = "https://mobile.university.example/"
    private val tagLikes = "news/post/like/"
    private val tagViews = "news/post/view/"
    private val tagListPubs = "get-list-pubs?"
    private val tagTags = "get-tags"
    private val tagCategories = "get-categories"
    private val tagTargets = "get-targets"
    private val tagNodes = "get-nodes"
    private val tagPub = "get-pub"
    private val tagFavorite = "news/post/fav/"

    suspend fun setLikes(idNew: String, token: String) {
        // idNew is appended directly to the path, so "42" targets news/post/like/42 under newsUrl
        // rather than baseUrl.
        val url = "$tagLikes$idNew"
        // The token is sent unchanged as the Authorization value; no scheme prefix is added here.
        val header = mapOf(Pair(HttpHeaders.Authorization, token))
        println("post url: $newsUrl$url")
        // the request is sent without a body
        println(null)
        // cookies from the response are only stored when this is set
        val saveCookie = false
        // The permit is held for the whole call, including the crash reports below, so reporting a
        // failure counts against the same concurrency limit as the request.
        postman.semaphore.withPermit {
            try {
                val responce: HttpResponse = postman.httpClient.post {
                    this.url(newsUrl + url)
                    contentType(ContentType.Application.Json)
                    header.forEach { (key, value) -> this.header(key, value) }
                }
                // Cookies from this response are stored only when saving is enabled and none are
                // stored yet, so an existing cookie set is never replaced here.
                if (saveCookie && postman.cookieInterface.getAllCookie().isEmpty()) {
                    postman.cookieInterface.saveCookie(
                        responce.setCookie().map { CookieInterface.SerializableCookie(it) }
                    )
                }
                if (responce.status.isSuccess()) {
                    Resource.Success(responce.body<Any>(), responce.status.value)
                } else when (responce.status) {
                    HttpStatusCode.Unauthorized -> {
                        val error = Resource.Error<Any>(
                            Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + responce.bodyAsText(),
                            responce.status.value
                        )
                        // The crash record takes the path relative to newsUrl, cut to 256
                        // characters: slice(0..255) is inclusive, so a 300-character path keeps
                        // its first 256.
                        val crash = Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if (url.length > 256) url.slice(0..255) else url,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            error.message,
                            postman.buildConfigInterface.nameVersion
                        )
                        // Failures are reported with postman.token, not with the token passed to
                        // this call.
                        postman.createLogError(crash, postman.token)
                    }
                    HttpStatusCode.BadRequest -> {
                        val error = Resource.Error<Any>(
                            Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + responce.bodyAsText(),
                            responce.status.value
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
                    }
                    // A 404 is the only failed status that is not sent to createLogError.
                    HttpStatusCode.NotFound -> {
                        Resource.Error<Any>(
                            Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + responce.bodyAsText(),
                            responce.status.value
                        )
                    }
                    else -> {
                        // The numeric status goes into the text because several codes fall into
                        // this branch, e.g. a 500 gives "...(500): " followed by the body.
                        val error = Resource.Error<Any>(
                            Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(" + responce.status.value + "): " +
                                    responce.bodyAsText(),
                            responce.status.value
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
                    }
                }
            } catch (error: SerializationException) {
                // The specific catches must stay above the final Exception catch; otherwise
                // timeouts and serialization errors would get the generic message.
                println(error.message)
                // A null exception message becomes an empty string, so the text still ends in ":
                // ".
                val errorMsg = Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": " + (error.message ?: "")
                Resource.Error<Any>(errorMsg, 0)
                // The crash report gets the full stack trace, while the message text keeps only
                // the short exception message.
                val errorInfo = error.stackTraceToString()
                val crash = Crash(
                    postman.buildConfigInterface.nameVersion,
                    postman.buildConfigInterface.codeVersion.toString(),
                    if (url.length > 256) url.slice(0..255) else url,
                    DataTime.UTCTime,
                    ErrorType.Request.name,
                    errorInfo,
                    postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
            } catch (error: HttpRequestTimeoutException) {
                println(error.message)
                // A whole-request timeout and a connect timeout, caught below, both produce the
                // same ERROR_TIMEOUT text.
                val errorMsg = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (error.message ?: "")
                Resource.Error<Any>(errorMsg, 0)
                val errorInfo = error.stackTraceToString()
                val crash = Crash(
                    postman.buildConfigInterface.nameVersion,
                    postman.buildConfigInterface.codeVersion.toString(),
                    if (url.length > 256) url.slice(0..255) else url,
                    DataTime.UTCTime,
                    ErrorType.Request.name,
                    errorInfo,
                    postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
            } catch (error: ConnectTimeoutException) {
                println(error.message)
                val errorMsg = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (error.message ?: "")
                Resource.Error<Any>(errorMsg, 0)
                val errorInfo = error.stackTraceToString()
                val crash = Crash(
                    postman.buildConfigInterface.nameVersion,
                    postman.buildConfigInterface.codeVersion.toString(),
                    if (url.length > 256) url.slice(0..255) else url,
                    DataTime.UTCTime,
                    ErrorType.Request.name,
                    errorInfo,
                    postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
            } catch (error: Exception) {
                println(error.message)
                println("error Exception post")
                println(error::class)
                val errorMsg = error.message ?: ""
                Resource.Error<Any>(errorMsg, 0)
                val errorInfo = error.stackTraceToString()
                val crash = Crash(
                    postman.buildConfigInterface.nameVersion,
                    postman.buildConfigInterface.codeVersion.toString(),
                    if (url.length > 256) url.slice(0..255) else url,
                    DataTime.UTCTime,
                    ErrorType.Request.name,
                    errorInfo,
                    postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
            }
        }
    }
}
