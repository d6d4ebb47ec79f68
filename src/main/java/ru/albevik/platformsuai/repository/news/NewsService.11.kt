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
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

/**
 * Loads the publication list from baseUrl + tagListPubs through the shared Postman client.
 */
class NewsService(
    private val postman: Postman,
    private val baseUrl: String,
    private val tagListPubs: String
) {

    /**
     * HTTP and parsing failures come back as Resource.Error instead of being thrown. Non-empty id
     * filters are sent as query parameters exactly as given.
     */
    suspend fun getNews(
        itemsOnPage: Int,
        page: Int,
        nodesIds: String,
        categoriesIds: String,
        targetsIds: String,
        tagsIds: String
    ): Resource<List<Pub>> {
        // Empty string filters are not sent to the server
        val args: Map<String, Any?> = mapOf<String, Any>(
            "itemsOnPage" to itemsOnPage,
            "page" to page,
            "nodesIds" to nodesIds,
            "categoriesIds" to categoriesIds,
            "targetsIds" to targetsIds,
            "tagsIds" to tagsIds

        ).filter { it.value !is String || (it.value as String).isNotEmpty() }
        val headers: Map<String, String> = mapOf()
        val json = ContentType.Application.Json

        // The permit is held for the request, the body read and any crash logging, so a slow error
        // report delays other requests that share this semaphore.
        return postman.semaphore.withPermit {
            var resource: Resource<List<Pub>>

            println("get url $baseUrl$tagListPubs")
            println(postman.semaphore.availablePermits)
            println("args: $args")

            try {
                val call = postman.httpClient.get {
                    url("$baseUrl$tagListPubs")
                    contentType(json)
                    for ((key, value) in args) if (value != null) parameter(key, value)
                    for ((key, value) in headers) header(key, value)
                }
                if (call.status.isSuccess()) {
                    // A body that does not parse as List<Pub> throws SerializationException, which
                    // the catch below turns into ERROR_SERIALIZATION.
                    val list = call.body<List<Pub>>()
                    resource = Resource.Success(list, call.status.value)
                } else if (call.status == HttpStatusCode.Unauthorized) {
                    val error = Resource.Error<List<Pub>>(
                        "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${call.bodyAsText()}",
                        call.status.value
                    )
                    val crash = Crash(
                        app = postman.buildConfigInterface.nameVersion,
                        code = postman.buildConfigInterface.codeVersion.toString(),
                        method = if (tagListPubs.length > 256) tagListPubs.slice(0..255) else tagListPubs,
                        time = DataTime.UTCTime,
                        type = ErrorType.Request.name,
                        error = error.message,
                        name = postman.buildConfigInterface.nameVersion
                    )
                    postman.createLogError(
                        crash, postman.token
                    )
                    resource = error
                } else if (call.status == HttpStatusCode.BadRequest) {
                    val error = Resource.Error<List<Pub>>(
                        "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${call.bodyAsText()}",
                        call.status.value
                    )
                    val crash = Crash(
                        app = postman.buildConfigInterface.nameVersion,
                        code = postman.buildConfigInterface.codeVersion.toString(),
                        method = if (tagListPubs.length > 256) tagListPubs.slice(0..255) else tagListPubs,
                        time = DataTime.UTCTime,
                        type = ErrorType.Request.name,
                        error = error.message,
                        name = postman.buildConfigInterface.nameVersion
                    )
                    postman.createLogError(
                        crash, postman.token
                    )
                    resource = error
                } else if (call.status == HttpStatusCode.NotFound) {
                    // A 404 is the only failing status that returns an error without sending a
                    // crash report.
                    resource = Resource.Error(
                        "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${call.bodyAsText()}",
                        call.status.value
                    )
                } else {
                    // The status code goes into the text as well, for example "<desc>(503):
                    // <body>".
                    val error = Resource.Error<List<Pub>>(
                        "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${call.status.value}): ${call.bodyAsText()}",
                        call.status.value
                    )
                    val crash = Crash(
                        app = postman.buildConfigInterface.nameVersion,
                        code = postman.buildConfigInterface.codeVersion.toString(),
                        method = if (tagListPubs.length > 256) tagListPubs.slice(0..255) else tagListPubs,
                        time = DataTime.UTCTime,
                        type = ErrorType.Request.name,
                        error = error.message,
                        name = postman.buildConfigInterface.nameVersion
                    )
                    postman.createLogError(
                        crash, postman.token
                    )
                    resource = error
                }
            } catch (e: Exception) {
                println("$baseUrl$tagListPubs")
                println(args)

                println(e.message)
                // Failures with no response carry 0 as their code, and request and connect
                // timeouts both map to ERROR_TIMEOUT.
                resource = when (e) {
                    is SerializationException -> Resource.Error("${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}", 0)
                    is HttpRequestTimeoutException -> Resource.Error("${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}", 0)
                    is ConnectTimeoutException -> Resource.Error("${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}", 0)
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error(e.message ?: "", 0)
                    }
                }

                // Unlike the status branches, this report carries the full stack trace rather than
                // the error message.
                val crash = Crash(
                    app = postman.buildConfigInterface.nameVersion,
                    code = postman.buildConfigInterface.codeVersion.toString(),
                    method = if (tagListPubs.length > 256) tagListPubs.slice(0..255) else tagListPubs,
                    time = DataTime.UTCTime,
                    type = ErrorType.Request.name,
                    error = e.stackTraceToString(),
                    name = postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(
                    crash, postman.token
                )
            }
            resource
        }
    }


}
