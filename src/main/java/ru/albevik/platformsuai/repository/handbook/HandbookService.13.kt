package ru.albevik.platformsuai.repository.handbook

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.handbook.teachers.PublicationsData
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class HandbookService(private val postman: Postman, private val proGuapUrl: String, private val publicationTag: String)  {
    // Requests a teacher's publications through the shared client, turns HTTP and transport
    // failures into resources, and records errors through the postman.
    suspend fun getPublication(teacherSiteId: Int, page: Int, pageSize: Int): Resource<PublicationsData> {
        val args = mapOf(
            "authorId" to teacherSiteId,
            "page" to page,
            "perPage" to pageSize,
        )
        val headers = mapOf<String, String>()
        val typeResult = ContentType.Application.Json
        // The permit caps concurrent requests through the shared postman and is held until the
        // result is built, including crash logging. Because withPermit is inline, the returns
        // inside it leave the function and release the permit.
        postman.semaphore.withPermit {
            return try {
                println("get url $proGuapUrl$publicationTag")
                println(postman.semaphore.availablePermits)
                println("args: $args")
                // The URL is the two strings joined as they are, with no separator added, so any
                // slash must already be in one of them.
                val response = postman.httpClient.request(urlString = proGuapUrl+publicationTag) {
                    contentType(typeResult)
                    args.map {
                        parameter(it.key, it.value)
                    }
                    headers.map {
                        header(it.key, it.value)
                    }
                    method = HttpMethod.Get
                }

                // Only 2xx bodies are decoded. A body that fails to decode is caught below as a
                // SerializationException and reported with code 0.
                if (response.status.isSuccess()) {
                    val result = response.body<PublicationsData>()
                    Resource.Success(result, response.status.value)
                }else{
                    // Not-found responses are returned without being logged as crashes
                    var crashError: Boolean
                    // Every branch sets crashError, so it is always assigned before it is read.
                    // The message is a prefix followed by the raw response body.
                    val msg = StringBuilder().apply {
                        when(response.status) {
                            HttpStatusCode.Unauthorized -> {
                                append(Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc)
                                append(": ")
                                crashError = true
                            }

                            HttpStatusCode.NotFound -> {
                                append(Resource.ErrorsRequest.ERROR_NOT_FOUND.desc)
                                append(": ")
                                crashError = false
                            }

                            HttpStatusCode.BadRequest -> {
                                append(Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc)
                                append(": ")
                                crashError = true
                            }
                            else ->{
                                crashError = true
                                append(Resource.ErrorsRequest.ERROR_UNKNOWN.desc)
                                // Unlisted statuses carry their code in the text, for example
                                // "(503): " followed by the body.
                                append("(${response.status.value}): ")
                            }
                        }
                        append(response.bodyAsText())
                    }.toString()
                    val failure = Resource.Error<PublicationsData>(msg, response.status.value)
                    if (crashError){
                        // linkLocation keeps at most the first 256 characters of the tag:
                        // slice(0..255) cuts a 300-character tag down to 256.
                        val crash = Crash(
                            codeVersion = "${postman.buildConfigInterface.codeVersion}",
                            nameVersion = postman.buildConfigInterface.nameVersion,
                            linkLocation = publicationTag.let { if (it.length > 256) it.slice(0..255) else it },
                            time = DataTime.UTCTime,
                            className = ErrorType.Request.name,
                            errorValue = failure.message,
                            method = postman.buildConfigInterface.nameVersion,
                        )
                        postman.createLogError(crash = crash, token = postman.token)
                    }
                    failure
                }
            } catch (e: Exception) {
                println("$proGuapUrl$publicationTag")
                println(args)
                println("${e.message}")
                val msg = when (e){
                    is SerializationException -> Resource.ErrorsRequest.ERROR_SERIALIZATION.desc+ ": ${e.message ?: ""}"
                    is HttpRequestTimeoutException -> Resource.ErrorsRequest.ERROR_TIMEOUT.desc+": ${e.message ?: ""}"
                    is ConnectTimeoutException -> Resource.ErrorsRequest.ERROR_TIMEOUT.desc+": ${e.message ?: ""}"
                    else -> { println("error Exception post");println(e::class);e.message ?: ""}
                }
                // Code 0 marks a failure with no usable HTTP status, such as a timeout, a
                // connection failure or a decode error.
                val error = Resource.Error<PublicationsData>(msg, 0)
                val crash = Crash(
                    codeVersion = "${postman.buildConfigInterface.codeVersion}",
                    nameVersion = postman.buildConfigInterface.nameVersion,
                    linkLocation = publicationTag.let { if (it.length > 256) it.slice(0..255) else it },
                    time = DataTime.UTCTime,
                    className = ErrorType.Request.name,
                    errorValue = e.stackTraceToString(),
                    method = postman.buildConfigInterface.nameVersion,
                )
                postman.createLogError(crash = crash, token = postman.token)

                return error
            }
        }
    }

}
