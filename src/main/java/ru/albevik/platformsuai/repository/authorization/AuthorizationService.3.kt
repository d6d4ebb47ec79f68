package ru.albevik.platformsuai.repository.authorization

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.setCookie

import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException

import ru.albevik.platformsuai.data.authorization.User
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.CookieInterface
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class AuthorizationService (
    private val postman: Postman,
    private val baseUrl: String,
    private val auth: String,
    private val accessTag: String,
) {

    // Exchanges an access token for the authorized user, mapping HTTP and transport
    // failures to a Resource.Error and reporting most of them as crashes.
    suspend fun authorizationUserOnToken(token: String): Resource<User> {
        var endPoint = auth + accessTag

        // Sent as JSON, so the request body is {"access_token": token}.
        val body: Any? = hashMapOf("access_token" to token)
        val userParam: Map<String, String> = emptyMap()
        val contentType = ContentType.Application.Json
        val saveCookie = false

        println("post url: $baseUrl$endPoint")
        println(body)

        // The permit is held until the result is built, so the request, the response handling and
        // the crash reporting all count against the postman's semaphore.
        return postman.semaphore.withPermit {

            try {
                var response: HttpResponse = HttpStatement(HttpRequestBuilder().apply {
                    url(baseUrl + endPoint)
                    contentType(contentType)

                    userParam.forEach { (key, value) -> header(key, value) }

                    if (body != null) setBody(body)

                    method = HttpMethod.Post
                }, postman.httpClient).execute()

                // Response cookies are stored only when enabled and none are stored yet.
                if (saveCookie && postman.cookieInterface.getAllCookie().isEmpty()) {
                    postman.cookieInterface.saveCookie(
                        response.setCookie().map { CookieInterface.SerializableCookie(it) }
                    )
                }

                if (!response.status.isSuccess()) {
                    // The Error carries the HTTP status value, such as 401 or 500.
                    val errorCode = response.status.value

                    // Each message is a fixed description, then ": ", then the raw response body.
                    // For an unlisted status the code is added as well, e.g. "...(500): <body>".
                    val message = when(response.status) {
                        HttpStatusCode.Unauthorized -> Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + response.bodyAsText()
                        HttpStatusCode.BadRequest -> Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + response.bodyAsText()
                        HttpStatusCode.NotFound -> Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + response.bodyAsText()
                        else -> Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${response.status.value})" + ": " + response.bodyAsText()
                    }
                    Resource.Error<User>(
                        message,
                        errorCode
                    ).also { error ->
                        // A missing resource is not reported as a crash.
                        if (response.status != HttpStatusCode.NotFound) {
                            // Endpoints over 256 characters are cut to their first 256
                            // (slice(0..255)), so a 300-character endpoint is reported as 256.
                            val crash = Crash(
                                appVersionName = postman.buildConfigInterface.nameVersion,
                                appVersionCode = postman.buildConfigInterface.codeVersion.toString(),
                                operatorName = endPoint.let { if (it.length > 256) it.slice(0..255) else it },
                                createdAt = DataTime.UTCTime,
                                typeError = ErrorType.Request.name,
                                messageError = error.message,
                                nameAPI = postman.buildConfigInterface.nameVersion
                            )
                            postman.createLogError(crash, postman.token)
                        }
                    }

                } else {

                    // If the body cannot be read as User, the exception lands in the catch below
                    // instead of producing a Success.
                    val user = response.body<User>()
                    Resource.Success<User>(
                        user,
                        response.status.value
                    )
                }
            } catch (e: Exception) {
                println(e.message)

                val message: String

                // These failures have no HTTP status, so each Error uses code 0, unlike the
                // non-success branch, which passes the real status.
                val error = when (e) {
                    is SerializationException -> {
                        message = e.message ?: ""
                        Resource.Error<User>(
                            Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": " + message,
                            0
                        )
                    }

                    is HttpRequestTimeoutException -> {
                        message = e.message ?: ""
                        Resource.Error<User>(
                            Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + message,
                            0
                        )
                    }

                    is ConnectTimeoutException -> {
                        message = e.message ?: ""
                        Resource.Error<User>(
                            Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + message,
                            0
                        )
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        message = e.message ?: ""
                        Resource.Error<User>(
                            message,
                            0
                        )
                    }
                }
                // Every caught exception is reported, timeouts included, and the crash carries the
                // full stack trace rather than the short message.
                val crash = Crash(
                    appVersionName = postman.buildConfigInterface.nameVersion,
                    appVersionCode = postman.buildConfigInterface.codeVersion.toString(),
                    operatorName = endPoint.let { if (it.length > 256) it.slice(0..255) else it },
                    createdAt = DataTime.UTCTime,
                    typeError = ErrorType.Request.name,
                    messageError = e.stackTraceToString(),
                    nameAPI = postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
                error
            }
        }
    }

}
