package ru.albevik.platformsuai.repository.authorization

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.setCookie
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.authorization.User
import ru.albevik.platformsuai.data.authorization.UserData
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.CookieInterface
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

/**
 * Holds the endpoint paths and the shared Postman. The password login below uses only baseUrl and
 * auth.
 */
class AuthorizationService(
    private val postman: Postman,
    private val baseProGuapUrl: String,
    private val authProGuap: String,
    private val baseUrl: String,
    private val auth: String,
    private val accessTag: String,
    private val getPhoto: String,
    private val shortTag: String,
    private val getAvatar: String,
    private val authLogout: String
) {

    /**
     * Sends the username and password to baseUrl + auth. On a 2xx status it returns
     * Resource.Success with the parsed User and the status code. Any other status becomes
     * Resource.Error carrying that status. Exceptions caught below become Resource.Error with
     * errorCode 0.
     */
    suspend fun authorizationUserFromPassword(userData: UserData): Resource<User> {
        val url = baseUrl + auth
        val json = ContentType.Application.Json
        // The map is sent as a JSON object with exactly the fields "username" and "password".
        val body = mapOf("username" to userData.username, "password" to userData.password)
        // Every entry in this map is added as a request header. It is empty, so no extra headers
        // are sent.
        val headers = mapOf<String, String>()
        // Cookies from this response are not stored
        val saveCookie = false
        println("post url: ${url}")
        // Only the keys are printed, so the password value stays out of console output.
        println(body.keys)

        // The whole request runs under a permit from postman.semaphore, so it shares a concurrency
        // limit with other users of that semaphore. withPermit releases the permit even when the
        // block throws, and the try/catch result becomes the return value.
        return postman.semaphore.withPermit {
            try {
                val response: HttpResponse = postman.httpClient.post(urlString = url) {
                    contentType(json)
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                    setBody<Any>(body)
                }
                // Cookies are stored only when saveCookie is set and the store is still empty, so
                // existing cookies are never overwritten. With saveCookie false, the &&
                // short-circuits and the store is never read.
                if (saveCookie && postman.cookieInterface.getAllCookie().isEmpty())
                    postman.cookieInterface.saveCookie(response.setCookie().map { CookieInterface.SerializableCookie(it) })
                // isSuccess() accepts the whole 200..299 range, not only 200.
                if (response.status.isSuccess()) {
                    Resource.Success(response.body<User>(), response.status.value)
                } else {
                    when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            val errorText =
                                Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + response.bodyAsText()
                            // The crash record logs only the auth path, not baseUrl, capped at 256
                            // characters. For example, a 300-character path keeps its first 256.
                            postman.createLogError(
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    url = auth.take(256),
                                    timestamp = DataTime.UTCTime,
                                    typeCrash = ErrorType.Request.name,
                                    message = errorText,
                                    versionName = postman.buildConfigInterface.nameVersion
                                ),
                                postman.token
                            )
                            Resource.Error(
                                message = errorText,
                                errorCode = response.status.value
                            )
                        }

                        HttpStatusCode.BadRequest -> {
                            val errorText =
                                Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + response.bodyAsText()
                            postman.createLogError(
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    url = auth.take(256),
                                    timestamp = DataTime.UTCTime,
                                    typeCrash = ErrorType.Request.name,
                                    message = errorText,
                                    versionName = postman.buildConfigInterface.nameVersion
                                ),
                                postman.token
                            )
                            Resource.Error(
                                message = errorText,
                                errorCode = response.status.value
                            )
                        }

                        // A 404 is returned to the caller without writing a crash log, unlike the
                        // other error statuses.
                        HttpStatusCode.NotFound -> {
                            val errorText =
                                Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + response.bodyAsText()
                            Resource.Error(
                                message = errorText,
                                errorCode = response.status.value
                            )
                        }

                        else -> {
                            // Here the status code is embedded in the text, e.g. "<desc>(503):
                            // <body>", because the desc alone does not say which status arrived.
                            val errorText =
                                Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${response.status.value}): " + response.bodyAsText()
                            postman.createLogError(
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    url = auth.take(256),
                                    timestamp = DataTime.UTCTime,
                                    typeCrash = ErrorType.Request.name,
                                    message = errorText,
                                    versionName = postman.buildConfigInterface.nameVersion
                                ),
                                postman.token
                            )
                            Resource.Error(
                                message = errorText,
                                errorCode = response.status.value
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                println(e.message)
                // Branches are checked in order. A SerializationException here comes from
                // body<User>() when a success response does not match User. Both timeout types map
                // to the same ERROR_TIMEOUT text.
                when (e) {
                    is SerializationException -> {
                        val errorText = Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": " + (e.message ?: "")

                        // The crash log gets the full stack trace, while the caller gets only the
                        // short errorText.
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                url = auth.take(256),
                                timestamp = DataTime.UTCTime,
                                typeCrash = ErrorType.Request.name,
                                message = e.stackTraceToString(),
                                versionName = postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        // errorCode 0 marks a failure with no HTTP status, which keeps it apart
                        // from the real status codes returned above.
                        Resource.Error(message = errorText, errorCode = 0)
                    }
                    is HttpRequestTimeoutException -> {
                        val errorText = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: "")

                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                url = auth.take(256),
                                timestamp = DataTime.UTCTime,
                                typeCrash = ErrorType.Request.name,
                                message = e.stackTraceToString(),
                                versionName = postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        Resource.Error(message = errorText, errorCode = 0)
                    }
                    is ConnectTimeoutException -> {
                        val errorText = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: "")

                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                url = auth.take(256),
                                timestamp = DataTime.UTCTime,
                                typeCrash = ErrorType.Request.name,
                                message = e.stackTraceToString(),
                                versionName = postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        Resource.Error(message = errorText, errorCode = 0)
                    }
                    else -> {
                        println("error Exception post")
                        println(e::class)

                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                url = auth.take(256),
                                timestamp = DataTime.UTCTime,
                                typeCrash = ErrorType.Request.name,
                                message = e.stackTraceToString(),
                                versionName = postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        // Falls back to an empty message when the exception has none.
                        Resource.Error(message = e.message ?: "", errorCode = 0)
                    }
                }
            }
        }
    }

}
