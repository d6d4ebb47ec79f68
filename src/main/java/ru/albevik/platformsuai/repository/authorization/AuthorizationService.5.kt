package ru.albevik.platformsuai.repository.authorization

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.setCookie
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.CookieInterface
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class AuthorizationService(
    private val postman: Postman
) {

    private val baseProGuapUrl = "https://sso.campus.example:8443/"
    private val authProGuap = "realms/master/protocol/openid-connect/token/"

    private val baseUrl = "https://mobile.campus.example/"
    private val auth = "auth/login/"
    private val accessTag = "access/"

    private val getPhoto = "users/profile/"
    private val shortTag = "short/"

    private val getAvatar = "users/avatar/"
    private val authLogout = "auth/logout/"

    // Uploads the user's avatar as multipart form data; failed requests are reported to the crash log.
    suspend fun putUserPhoto(userId: String, token:String, byteArray: ByteArray, filename: String
    ): Resource<String> {
        // userId is appended with no separator or encoding. An empty userId posts to the bare
        // users/avatar/ path.
        val url = getAvatar + userId
        // The file goes under the form field "avatar" with a fixed JPEG content type, whatever the
        // actual bytes are, and with a fixed multipart boundary.
        val multiPartFormData = MultiPartFormDataContent(formData {
            append(
                "avatar", byteArray, Headers.build {
                    append(HttpHeaders.ContentType, "image/jpeg")
                    append(HttpHeaders.ContentDisposition, "filename=\"$filename\"")
                }
            )
        },
            boundary = "WebAppBoundary"
        )
        // Despite its name, this map holds only the Authorization header. The token is sent
        // exactly as given, with no scheme prefix added here.
        val contentType = mapOf<String, String>(
            HttpHeaders.Authorization to token,
        )
        val contentTypeNew = ContentType.Application.Json
        val cookies = false

        println("post url: $baseUrl$url")
        println(multiPartFormData)

        // The permit comes from the semaphore shared through postman, so this upload counts
        // against the same concurrency limit as other requests. Returning from inside withPermit
        // still releases the permit.
        postman.semaphore.withPermit {
            try {
                val httpResponse = postman.httpClient.post("$baseUrl$url") {
                    contentType(contentTypeNew)
                    for (item in contentType) {
                        header(item.key, item.value)
                    }
                    setBody(multiPartFormData)
                }

                if (cookies && postman.cookieInterface.getAllCookie()
                        .isEmpty()
                ) {
                    postman.cookieInterface.saveCookie(
                        httpResponse.setCookie()
                            .map { cookie ->
                                CookieInterface.SerializableCookie(
                                    cookie
                                )
                            })
                }

                if (httpResponse.status.isSuccess()) {
                    // On success, the response body is decoded as a String, and the HTTP status
                    // code is kept alongside it.
                    return Resource.Success(
                        data = httpResponse.call.body(),
                        status = httpResponse.status.value
                    )
                } else {
                    // On an HTTP failure, data holds the status code. Every exception branch below
                    // sets data to 0, so 0 means no response was received.
                    val resource = Resource.Error<String>(
                        message = when (httpResponse.status) {
                            // Each known status gets its ErrorsRequest description followed by the
                            // raw response text. Any other status also includes its numeric code
                            // in parentheses.
                            HttpStatusCode.Unauthorized -> "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${httpResponse.bodyAsText()}"
                            HttpStatusCode.BadRequest -> "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${httpResponse.bodyAsText()}"
                            HttpStatusCode.NotFound -> "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${httpResponse.bodyAsText()}"
                            else -> {
                                "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${httpResponse.status.value}): ${httpResponse.bodyAsText()}"
                            }
                        }, data = httpResponse.status.value
                    )
                    // A 404 is still returned as an error, but it is the only failure status that
                    // is not sent to the crash log.
                    if (httpResponse.status != HttpStatusCode.NotFound)
                        // devicesId carries the request path rather than a device id. It is cut to
                        // its first 256 characters, so a 300-character path keeps indices 0..255.
                        postman.createLogError(
                            Crash(
                                version = postman.buildConfigInterface.nameVersion,
                                versionCode = postman.buildConfigInterface.codeVersion
                                    .toString(),
                                devicesId = if (url.length > 256) url.slice(0..255) else url,
                                timestamp = DataTime.UTCTime,
                                type = ErrorType.Request.name,
                                message = resource.message,
                                body = postman.buildConfigInterface.nameVersion
                            ), postman.token
                        )

                    return resource
                }
            } catch (e: Exception) {
                println(e.message)
                // A SerializationException can be raised while decoding the success body with
                // body(). It is reported with its own ERROR_SERIALIZATION prefix.
                return if (e is SerializationException) {

                    val resource = Resource.Error<String>(
                        message = "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                        data = 0
                    )
                    postman.createLogError(
                        Crash(
                            version = postman.buildConfigInterface.nameVersion,
                            versionCode = postman.buildConfigInterface.codeVersion.toString(),
                            devicesId = if (url.length > 256) url.slice(0..255) else url,
                            timestamp = DataTime.UTCTime,
                            type = ErrorType.Request.name,
                            message = e.stackTraceToString(),
                            body = postman.buildConfigInterface.nameVersion
                        ), postman.token
                    )
                    resource
                } else if (e is HttpRequestTimeoutException) {
                    val resource = Resource.Error<String>(
                        message = "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        data = 0
                    )

                    postman.createLogError(
                        Crash(
                            version = postman.buildConfigInterface.nameVersion,
                            versionCode = postman.buildConfigInterface.codeVersion.toString(),
                            devicesId = if (url.length > 256) url.slice(0..255) else url,
                            timestamp = DataTime.UTCTime,
                            type = ErrorType.Request.name,
                            message = e.stackTraceToString(),
                            body = postman.buildConfigInterface.nameVersion
                        ), postman.token
                    )
                    resource
                } else if (e is ConnectTimeoutException) {
                    val resource = Resource.Error<String>(
                        message = "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        data = 0
                    )

                    postman.createLogError(
                        Crash(
                            version = postman.buildConfigInterface.nameVersion,
                            versionCode = postman.buildConfigInterface.codeVersion.toString(),
                            devicesId = if (url.length > 256) url.slice(0..255) else url,
                            timestamp = DataTime.UTCTime,
                            type = ErrorType.Request.name,
                            message = e.stackTraceToString(),
                            body = postman.buildConfigInterface.nameVersion
                        ), postman.token
                    )
                    resource
                } else {
                    println("error Exception post")
                    println(e::class)

                    // Any other exception keeps only its message, which becomes empty when the
                    // message is null.
                    val resource = Resource.Error<String>(
                        message = e.message ?: "", data = 0
                    )

                    postman.createLogError(
                        Crash(
                            version = postman.buildConfigInterface.nameVersion,
                            versionCode = postman.buildConfigInterface.codeVersion.toString(),
                            devicesId = if (url.length > 256) url.slice(0..255) else url,
                            timestamp = DataTime.UTCTime,
                            type = ErrorType.Request.name,
                            message = e.stackTraceToString(),
                            body = postman.buildConfigInterface.nameVersion
                        ), postman.token
                    )
                    resource
                }
            }
        }
    }
}
