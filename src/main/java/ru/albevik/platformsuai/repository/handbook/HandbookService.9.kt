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
import ru.albevik.platformsuai.data.handbook.teachers.Education
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.util.Resource.ErrorsRequest

class HandbookService(
    private val postman: Postman,
    private val baseUrl: String,
    private val bossTag: String,
    private val universityTag: String,
    private val buildingTag: String,
    private val positionTag: String,
    private val degreeTag: String,
    private val categoryTag: String,
    private val departmentTag: String,
    private val educationTag: String,
    private val facultyTag: String,
) {
    /**
     * Requests the education list for a user site, maps the HTTP outcome to a resource,
     * and logs failures (except "not found") as crashes.
     */
    suspend fun getEducationUser(
        siteId: Int,
        page: Int,
        pageSize: Int,
        token: String,
    ): Resource<ResponseData<Education>> {
        // The tag is appended with no separator, so baseUrl or the tag must supply the slash.
        val url = "${baseUrl}${educationTag}"
        val headers = mapOf(HttpHeaders.Authorization to token)
        val args = mapOf(
            "user_site_id" to siteId,
            "page" to page,
            "page_size" to pageSize,
        )
        // All requests through this postman share one semaphore, so this call waits for a free
        // permit. The permit is released on every exit, including the early returns and caught
        // exceptions.
        return postman.semaphore.withPermit {
            try {
                println("get url $url")

                println(postman.semaphore.availablePermits)
                println("args: $args")

                val response = postman.httpClient.get {
                    url(url)
                    contentType(ContentType.Application.Json)
                    // Entries with a null value are left out of the query string rather than sent
                    // empty.
                    args.forEach { (k, v) ->
                        v?.let { parameter(k, it) }
                    }
                    headers.forEach { (k, v) ->
                        header(k, v)
                    }
                }
                if (response.status.isSuccess()) {
                    // A body that fails to decode throws SerializationException even on a success
                    // status. It is then reported with code 0 and logged as a crash.
                    val baseResponse = response.body<ResponseData<Education>>()
                    Resource.Success(baseResponse, response.status.value)
                } else {
                    val typeError = when (response.status) {
                        HttpStatusCode.Unauthorized -> "${ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: "
                        HttpStatusCode.BadRequest -> "${ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: "
                        HttpStatusCode.NotFound -> "${ErrorsRequest.ERROR_NOT_FOUND.desc}: "
                        else -> "${ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): "
                    }
                    // The prefix ends in ": ", so a 401 gives "<credentials desc>: <response
                    // body>".
                    val errorMessage = "$typeError${response.bodyAsText()}"
                    val result = Resource.Error<ResponseData<Education>>(
                        message = errorMessage,
                        kodeResponse = response.status.value
                    )
                    // "Not found" still returns an Error to the caller but is never sent as a
                    // crash log. Every other non-success status is logged.
                    if (response.status != HttpStatusCode.NotFound)
                        postman.createLogError(
                            Crash(
                                version = postman.buildConfigInterface.nameVersion,
                                build = postman.buildConfigInterface.codeVersion.toString(),
                                component = if (educationTag.length > 256) educationTag.slice(0..255) else educationTag,
                                sysUTime = DataTime.UTCTime,
                                type = ErrorType.Request.name,
                                shortMessage = result.message,
                                log = postman.buildConfigInterface.nameVersion
                            ), postman.token
                        )
                    return@withPermit result
                }
            } catch (e: Exception) {
                println(url)
                println(args)
                println(e.message)
                // Exceptions carry no HTTP status, so every branch uses code 0. Request and
                // connect timeouts both produce the same timeout message.
                val result = when (e) {
                    is SerializationException -> {
                        Resource.Error<ResponseData<Education>>(
                            message = "${ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            kodeResponse = 0
                        )
                    }

                    is HttpRequestTimeoutException -> Resource.Error<ResponseData<Education>>(
                        message = "${ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        kodeResponse = 0
                    )

                    is ConnectTimeoutException -> Resource.Error<ResponseData<Education>>(
                        message = "${ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        kodeResponse = 0
                    )

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error<ResponseData<Education>>(
                            message = e.message ?: "",
                            kodeResponse = 0
                        )
                    }
                }
                // Unlike the status path, every caught exception is logged, with the full stack
                // trace as its short message.
                postman.createLogError(
                    Crash(
                        version = postman.buildConfigInterface.nameVersion,
                        build = postman.buildConfigInterface.codeVersion.toString(),
                        component = if (educationTag.length > 256) educationTag.slice(0..255) else educationTag,
                        sysUTime = DataTime.UTCTime,
                        type = ErrorType.Request.name,
                        shortMessage = e.stackTraceToString(),
                        log = postman.buildConfigInterface.nameVersion
                    ), postman.token
                )
                return@withPermit result
            }

        }
    }

}
