package ru.albevik.platformsuai.repository.news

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
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.news.tags.Tag
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class NewsService(private val postman: Postman,
                  baseUrl:String,
                  urlGetTags:String) {

    private val baseUrl: String = baseUrl
    private val tagTags: String = urlGetTags

    // Fetches the active news tags; failed requests are reported through createLogError.
    suspend fun getActiveTags(): Resource<List<Tag>> {
        // Both maps are empty here, so the loops below add no query parameters or headers.
        val params: Map<String, Any?> = emptyMap()
        val headers: Map<String, String> = emptyMap()
        // The permit is taken outside the try so that only an acquired permit is released in the
        // finally block; every return path and every exception goes through that release.
        postman.semaphore.acquire()

        try {
            println("get url ${baseUrl+tagTags}")
            println(postman.semaphore.availablePermits)
            println("args: $params")
            try{
                val httpStatement = postman.httpClient.request {
                    url(baseUrl+tagTags)
                    contentType(ContentType.Application.Json)
                    // Entries with null values are left out of the query.
                    params.forEach { (key, value) ->
                        if (value != null) parameter(key, value)
                    }
                    headers.forEach { (key, s) ->
                        header(key, s)
                    }
                    method = HttpMethod.Get
                }
                return if(httpStatement.status.isSuccess()){
                    // A body that does not deserialize into List<Tag> throws
                    // SerializationException, which is caught below and reported as
                    // ERROR_SERIALIZATION.
                    val tags: List<Tag> = httpStatement.body()
                    Resource.Success(
                        tags,
                        statusCode = httpStatement.status.value
                    )
                }else{
                    val resp: Resource.Error<List<Tag>> = Resource.Error(
                        message = when(httpStatement.status){
                            HttpStatusCode.Unauthorized -> Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": ${httpStatement.bodyAsText()}"
                            HttpStatusCode.BadRequest -> "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${httpStatement.bodyAsText()}"
                            HttpStatusCode.NotFound -> "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${httpStatement.bodyAsText()}"
                            else -> "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${httpStatement.status.value}): ${httpStatement.bodyAsText()}"
                        },
                        statusCode = httpStatement.status.value
                    )
                    // Not-found responses are returned without a crash report
                    if (httpStatement.status != HttpStatusCode.NotFound) {
                        // The path is cut to its first 256 characters; for example, a
                        // 300-character tagTags is stored as characters 0 to 255.
                        val crash = Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if (tagTags.length > 256) tagTags.slice(0..255) else tagTags,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            resp.message,
                            postman.buildConfigInterface.nameVersion
                        )
                        postman.createLogError(crash, postman.token)
                    }
                    resp
                }
            }catch (e: Exception){
                println(baseUrl+tagTags)
                println(params)
                println(e.message)
                // A status code of 0 marks failures where no HTTP response was received or read.
                val resp: Resource.Error<List<Tag>> = when (e) {
                    is SerializationException -> {
                        Resource.Error(
                            message = "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            statusCode = 0
                        )
                    }
                    is HttpRequestTimeoutException -> {
                        Resource.Error(
                            message = "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            statusCode = 0
                        )
                    }
                    is ConnectTimeoutException -> {
                        Resource.Error(
                            message = "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            statusCode = 0
                        )
                    }
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        // Unrecognised exceptions keep only their message, or an empty string if
                        // there is none.
                        Resource.Error(e.message ?: "", 0)
                    }
                }

                // Unlike the error-status report, this report carries the full stack trace instead
                // of the user-facing message.
                val crash = Crash(
                    postman.buildConfigInterface.nameVersion,
                    postman.buildConfigInterface.codeVersion.toString(),
                    if (tagTags.length > 256) tagTags.slice(0..255) else tagTags,
                    DataTime.UTCTime,
                    ErrorType.Request.name,
                    e.stackTraceToString(),
                    postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)

                return resp
            }
        } finally {
            // This runs after any crash report is sent, so createLogError calls happen while this
            // request still holds its permit.
            postman.semaphore.release()
        }
    }
}
