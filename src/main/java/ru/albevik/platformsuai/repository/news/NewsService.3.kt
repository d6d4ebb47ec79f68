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
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.news.NewsView
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class NewsService(
    private val postman: Postman,
    private val newsUrl: String,
    private val tagViews: String
) {

    // Fetches the view count of one news item; every failure becomes a Resource.Error.
    suspend fun getViews(idNew: String): Resource<NewsView> {
        // The id is appended directly to tagViews with no separator, so the final URL is newsUrl +
        // tagViews + idNew.
        val path = "$tagViews$idNew"
        val args = mapOf<String, Any?>()
        val headers = mapOf<String, String>()
        val contentType = ContentType.Application.Json
        // withPermit caps concurrent calls at the semaphore's permits and releases the permit even
        // when the block throws. Error logging also runs while the permit is held.
        return postman.semaphore.withPermit {
            try {
                println("get url $newsUrl$path")
                println(postman.semaphore.availablePermits)
                println("args: $args")
                val request = postman.httpClient.get {
                    url("$newsUrl$path")
                    contentType(contentType)
                    args.forEach {
                        // Arguments with null values are left out of the query rather than sent
                        // empty.
                        if (it.value != null)
                            parameter(it.key, it.value)
                    }
                    headers.forEach {
                        header(it.key, it.value)
                    }
                }

                if (request.status.isSuccess()) {
                    // If deserialization fails, it throws SerializationException. That is caught
                    // below and returned with code 0, not the response status.
                    val body = request.body<NewsView>()
                    Resource.Success(body, request.status.value)
                } else {
                    // The server's body text is appended to every message. Unlisted statuses also
                    // include the numeric code, for example "(500)".
                    val body = when (request.status) {
                        HttpStatusCode.Unauthorized -> {
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${request.bodyAsText()}"
                        }

                        HttpStatusCode.BadRequest -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${request.bodyAsText()}"
                        }

                        HttpStatusCode.NotFound -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${request.bodyAsText()}"
                        }

                        else -> {
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${request.status.value}): ${request.bodyAsText()}"
                        }
                    }
                    val error = Resource.Error<NewsView>(body, code = request.status.value)
                    // A missing item is not reported as a crash
                    if (request.status != HttpStatusCode.NotFound) {
                        postman.createLogError(
                            Crash(
                                app = postman.buildConfigInterface.nameVersion,
                                build = postman.buildConfigInterface.codeVersion.toString(),
                                request = if (path.length > 256) path.slice(0..255) else path,
                                time = DataTime.UTCTime,
                                type = ErrorType.Request.name,
                                trace = error.message,
                                version = postman.buildConfigInterface.nameVersion
                            ), postman.token
                        )
                    }
                    error
                }
            } catch (e: Exception) {
                println("$newsUrl$path")
                println(args)
                println(e.message)
                // Errors with no HTTP response carry code 0, so callers can tell them apart from
                // server statuses.
                val error: Resource.Error<NewsView> = when (e) {
                    is SerializationException -> {
                        Resource.Error(
                            "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            0
                        )
                    }

                    is HttpRequestTimeoutException -> {
                        Resource.Error(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            0
                        )
                    }

                    is ConnectTimeoutException -> {
                        // Connect and request timeouts both map to ERROR_TIMEOUT, so callers
                        // cannot tell them apart.
                        Resource.Error(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            0
                        )
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error(e.message ?: "", 0)
                    }
                }
                // Unlike HTTP errors, which log only the message, exceptions log the full stack
                // trace.
                postman.createLogError(
                    Crash(
                        app = postman.buildConfigInterface.nameVersion,
                        build = postman.buildConfigInterface.codeVersion.toString(),
                        request = if (path.length > 256) path.slice(0..255) else path,
                        time = DataTime.UTCTime,
                        type = ErrorType.Request.name,
                        trace = e.stackTraceToString(),
                        version = postman.buildConfigInterface.nameVersion,
                    ), postman.token
                )
                error
            }
        }
    }
}
