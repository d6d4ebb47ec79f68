package ru.albevik.platformsuai.repository.news

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.news.PageOfLikesItem
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class NewsService(private val postman: Postman){

    private val newsUrl = "${postman.serverName}/feed/"

    private val tagLikes = "likes/"

    suspend fun getLikes(
        idNew: String,
        page: Int,
        pageSize: Int,
        token: String
    ): Resource<PageOfLikesItem> {
        // idNew goes into the path as is, so "42" gives "<serverName>/feed/likes/42"; it must
        // already be safe for a URL path.
        val detail = "${tagLikes}$idNew"

            // Параметры запроса
            val params = mapOf("page" to page, "page_size" to pageSize)
            // The token is sent as the whole Authorization value, so the caller supplies any
            // scheme prefix.
            val headers = mapOf(HttpHeaders.Authorization to token)

            val typeContent = ContentType.Application.Json

            // The permit is held for the whole exchange, including reading the body and sending
            // the error log, so a slow log call keeps a slot of the shared semaphore busy.
            return postman.semaphore.withPermit {
                try {

                    println("get url ${newsUrl}${detail}")
                    println(postman.semaphore.availablePermits)
                    println("args: $params")

                    val response: HttpResponse =
                        postman.httpClient.get("$newsUrl$detail") {
                            contentType(typeContent)
                            params.forEach { (key, value) ->
                                if (value != null) {
                                    parameter(key, value)
                                }
                            }
                            headers.forEach { (key, value) ->
                                header(key, value)
                            }
                        }

                    // Проверяем успешность ответа
                    val result: Resource<PageOfLikesItem> = if (response.status.isSuccess()) {
                        val answerResponse = response.body<PageOfLikesItem>()
                        Resource.Success(answerResponse, response.status.value)
                    } else {
                        val message = when (response.status) {
                            // 401 is reported as bad credentials and 400 as an invalid token.
                            HttpStatusCode.Unauthorized -> "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: "
                            HttpStatusCode.BadRequest -> "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: "
                            HttpStatusCode.NotFound -> "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: "
                            else -> "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): "
                        }

                        // The message is the category text followed by the raw response body, and
                        // the HTTP status is kept as the code.
                        Resource.Error<PageOfLikesItem>("$message${response.bodyAsText()}", response.status.value).also { errorAnswer->
                            // Not-found answers are not reported to the error log
                            if (response.status != HttpStatusCode.NotFound) {
                                // The path is cut to its first 256 characters, so a 300-character
                                // detail is logged as characters 0..255.
                                val crashError = Crash(
                                    nameApp = postman.buildConfigInterface.nameVersion,
                                    versionApp = postman.buildConfigInterface.codeVersion.toString(),
                                    pathCrash = if (detail.length > 256) detail.slice(0..255) else detail,
                                    timeOccurrence = DataTime.UTCTime,
                                    message = ErrorType.Request.name,
                                    causeError = errorAnswer.message,
                                    nameVisualVersion = postman.buildConfigInterface.nameVersion
                                )
                                postman.createLogError(crashError, postman.token)
                            }
                        }
                    }

                    result
                } catch (e: Exception) {
                    println("${newsUrl}${detail}")
                    println(params)
                    println(e.message)
                    // A code of 0 marks failures with no HTTP status, unlike the error branch
                    // above, which carries the real status.
                    val result: Resource<PageOfLikesItem> = when(e){
                        is SerializationException -> Resource.Error("${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}", 0)
                        is HttpRequestTimeoutException -> Resource.Error("${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}", 0)
                        is ConnectTimeoutException -> Resource.Error("${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}", 0)
                        else -> {
                            println("error Exception post")
                            println(e::class)
                            Resource.Error(e.message ?: "", 0)
                        }
                    }

                    val crashError =
                        Crash(
                            nameApp = postman.buildConfigInterface.nameVersion,
                            versionApp = postman.buildConfigInterface.codeVersion.toString(),
                            pathCrash = if (detail.length > 256) detail.slice(0..255) else detail,
                            timeOccurrence = DataTime.UTCTime,
                            message = ErrorType.Request.name,
                            causeError = e.stackTraceToString(),
                            nameVisualVersion = postman.buildConfigInterface.nameVersion
                        )
                    // Every exception is logged, including the serialization failures raised by
                    // body() above; only HTTP 404 answers are left out of the log.
                    postman.createLogError(crashError, postman.token)

                    result
                }
            }
    }
}
