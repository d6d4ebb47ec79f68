package ru.albevik.platformsuai.repository.authorization

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.authorization.UserPhoto
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class AuthorizationService(
    private val postman: Postman,
    private val baseUrl: String,
    private val getPhoto: String,
    private val shortTag: String
) {
    suspend fun getUserWithPhoto(
        userId: String,
        token: String
    ): Resource<UserPhoto> {
        val url = baseUrl
        // The segments are joined with no separator, so any slashes must already be in getPhoto or
        // shortTag.
        val path = "$getPhoto$shortTag$userId"
        // The token goes into the header unchanged, with no scheme prefix added.
        val headers = mapOf(HttpHeaders.Authorization to token)
        val body = emptyMap<String, String?>()
        val contentType = ContentType.Application.Json
        val output: Resource<UserPhoto>
        val semaphore = postman.semaphore

        // Reports the failure to the crash log and returns it as an error resource
        suspend fun failTo(
            errorMessage: String,
            errorStacktrace: String?,
            code: Int = 0,
        ): Resource<UserPhoto> {
            val crash = Crash(
                appName = postman.buildConfigInterface.nameVersion,
                appVersionCode = postman.buildConfigInterface.codeVersion.toString(),
                place = path.let {
                    // The crash-log place is capped at 256 characters. A 300-character path keeps
                    // indices 0 to 255.
                    if (it.length > 256) it.slice(IntRange(0, 255)) else it
                },
                time = DataTime.UTCTime,
                type = ErrorType.Request.name,
                stacktrace = errorStacktrace,
                description = postman.buildConfigInterface.nameVersion
            )

            // The crash is logged with the postman's own token, not the token passed to this
            // method.
            postman.createLogError(crash, postman.token)
            return Resource.Error(errorMessage, code)
        }
        // The permit is taken before the try so that the finally block releases it only after a
        // successful acquire. Every path, including crash logging inside failTo, runs while the
        // permit is held.
        semaphore.acquire()
        try {
            println("get url $url$path")
            println(postman.semaphore.availablePermits)
            println("args: $body")
            output = try {

                val response = this.postman.httpClient.get(url + path) {
                    this.contentType(contentType)
                    // The map is empty, so no query parameters are added.
                    body.forEach { this.parameter(it.key, it.value) }
                    headers.forEach { this.header(it.key, it.value) }
                }
                if (response.status.isSuccess()) {
                    val user = response.body<UserPhoto>()
                    Resource.Success(user, response.status.value)
                } else {
                    val status = response.status
                    // The message is a category prefix followed by the raw response body. A 500
                    // status gives the unknown-error text plus "(500): " plus the body.
                    val errorMessage = when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: "
                        }

                        HttpStatusCode.BadRequest -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: "
                        }

                        HttpStatusCode.NotFound -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: "
                        }

                        else -> {
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${status.value}): "
                        }
                    } + response.bodyAsText()
                    val error = Resource.Error<UserPhoto>(errorMessage, response.status.value)
                    // A missing user is not reported to the crash log
                    if (status == HttpStatusCode.NotFound) {
                        error
                    } else {
                        // The built message is passed both as the resource message and as the
                        // crash stacktrace, along with the HTTP status as the code.
                        failTo(error.message ?: "", error.message, response.status.value)
                    }
                }
            } catch (e: SerializationException) {
                println(url + path)
                println(body)

                println(e.message)
                // Failures without an HTTP response keep the default code 0.
                failTo(
                    "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                    e.stackTraceToString()
                )

            } catch (e: HttpRequestTimeoutException) {
                println(url + path)
                println(body)

                println(e.message)
                // Request and connect timeouts both map to ERROR_TIMEOUT. These catches must stay
                // above the general Exception catch to be reached.
                failTo(
                    "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                    e.stackTraceToString()
                )

            } catch (e: ConnectTimeoutException) {
                println(url + path)
                println(body)

                println(e.message)
                failTo(
                    "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                    e.stackTraceToString()
                )

            } catch (e: Exception) {
                println(url + path)
                println(body)

                println(e.message)
                println("error Exception post")
                println(e::class)

                failTo(
                    e.message ?: "",
                    e.stackTraceToString()
                )

            }

        } finally {
            semaphore.release()
        }
        return output
    }
}
