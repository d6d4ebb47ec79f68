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
import ru.albevik.platformsuai.data.handbook.teachers.Subject
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class HandbookService(private val postman: Postman, private val baseUrl: String) {

    // Loads a teacher's subject list, then turns the response or a failure
    // into a Resource; most errors are also reported through the postman's log.
    suspend fun getSubjectTeacher(userId: Int,page:Int, pageSize: Int, token: String): Resource<ResponseData<Subject>> {
        val url = subjectTag(userId)
        val headers = mapOf(HttpHeaders.Authorization to token)
        // Page and page size travel as query parameters.
        val args = mapOf("page" to page,"page_size" to pageSize)
        val json = ContentType.Application.Json
        // Holds one of the postman's shared permits for the whole call, including body parsing and
        // error logging, so calls beyond the permit count wait here.
        postman.semaphore.withPermit {
            // These prints only trace to the console and don't change the result.
            println("get url ${baseUrl + url}")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            return try {
                val response = postman.httpClient.get {
                    url(baseUrl + url)
                    contentType(json)
                    args.forEach { (key, value) ->
                        parameter(key, value)
                    }
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                }
                if (response.status.isSuccess()) {
                    // A body that doesn't fit ResponseData<Subject> throws SerializationException
                    // here, which lands in the catch below with code 0.
                    Resource.Success(response.body<ResponseData<Subject>>(), response.status.value)
                } else {
                    // Each message ends with the response body text; 401 maps to bad credentials
                    // and 400 to an invalid token.
                    val error = when (response.status) {
                        HttpStatusCode.Unauthorized -> Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": ${response.bodyAsText()}"
                        HttpStatusCode.BadRequest -> Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": ${response.bodyAsText()}"
                        HttpStatusCode.NotFound -> Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": ${response.bodyAsText()}"
                        else -> Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${response.status.value}): ${response.bodyAsText()}"
                    }

                    return Resource.Error<ResponseData<Subject>>(message = error, code = response.status.value).also {
                        // A missing resource is returned without being logged
                        if (response.status != HttpStatusCode.NotFound) {
                            // The logged path is the relative url only, cut to its first 256
                            // characters; a 300-character path is logged as characters 0 to 255.
                            val e = Crash(
                            appName = postman.buildConfigInterface.nameVersion,
                            appVersion = postman.buildConfigInterface.codeVersion.toString(),
                            path = if (url.length > 256) url.slice(0..255) else url,
                            timestamp = DataTime.UTCTime,
                            type = ErrorType.Request.name,
                            message = it.message,
                            goalLog = postman.buildConfigInterface.nameVersion,
                            )
                            postman.createLogError(e,
                                postman.token
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                println(baseUrl + url)
                println(args)
                println(e.message)
                // Thrown failures have no HTTP status, so the code is 0; both kinds of timeout
                // share one message.
                Resource.Error<ResponseData<Subject>>(
                    message = when (e) {
                        is SerializationException -> Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": ${e.message ?: ""}"
                        is HttpRequestTimeoutException -> Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}"
                        is ConnectTimeoutException -> Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}"
                        else -> {
                            println("error Exception post")
                            println(e::class)
                            e.message?:""
                        }
                    },
                    code = 0
                ).also {
                    // Unlike status errors, every exception is logged, with the full stack trace
                    // as its message.
                    val crash = Crash(
                        appName = postman.buildConfigInterface.nameVersion,
                        appVersion = postman.buildConfigInterface.codeVersion.toString(),
                        path = if (url.length > 256) url.slice(0..255) else url,
                        timestamp = DataTime.UTCTime,
                        type = ErrorType.Request.name,
                        message = e.stackTraceToString(),
                        goalLog = postman.buildConfigInterface.nameVersion,
                    )
                    postman.createLogError(crash,
                        postman.token
                    )
                }
            }
        }
    }
}
