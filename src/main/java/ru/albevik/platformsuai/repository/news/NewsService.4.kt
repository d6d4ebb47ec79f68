package ru.albevik.platformsuai.repository.news

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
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

class NewsService(private val postman: Postman,
                  private val newsUrl: String,

                  private val tagViews: String) {

    suspend fun postViews(idNew: String, token: String): Resource<String> {
        // No separator is added, so tagViews must already end with whatever the id needs to follow
        // it.
        val path = tagViews + idNew
        val json = ContentType.Application.Json
        // The token goes into Authorization verbatim, so any scheme prefix must already be part of
        // it.
        val headersMap = mapOf(
            HttpHeaders.Authorization to token
        )
        println("post url: $newsUrl$path")
        println(null)
        var details = ""
        // withPermit is inline, so every return inside it leaves postViews directly, and the
        // permit is released on both return and exception; this caps concurrent requests shared
        // through postman.
        return postman.semaphore.withPermit {
            try {
                val response = postman.httpClient.post {
                    url("$newsUrl$path")
                    contentType(json)
                    headers {
                        headersMap.onEach {
                            append(it.key, it.value)
                        }
                    }
                }

                // cookies are stored only when enabled and none are saved yet
                if (details.isNotEmpty() && postman.cookieInterface.getAllCookie().isEmpty()) {
                    postman.cookieInterface.saveCookie(
                        response.setCookie().map { cookie ->
                            CookieInterface.SerializableCookie(cookie)
                        }

                    )
                }

                if (response.status.isSuccess()) {
                    // Any 2xx status counts as success, and the body is read as a plain String.
                    val success = Resource.Success<String>(
                        response.call.body(),
                        response.status.value,
                    )
                    return success
                }

                return when (response.status) {

                    HttpStatusCode.Unauthorized -> {
                        val text = Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + response.bodyAsText()
                        val resource: Resource.Error<String> = Resource.Error<String>(
                            text,
                            response.status.value,
                        )
                        //log request
                        val crash = Crash(
                            softVersion =postman.buildConfigInterface.nameVersion,
                            buildVersion = postman.buildConfigInterface.codeVersion.toString(),
                            source = if(path.length > 256) path.slice(0..255) else path,
                            timeUtc = DataTime.UTCTime,
                            type = ErrorType.Request.name,
                            trace = resource.message,
                            versionSoftS = postman.buildConfigInterface.nameVersion
                        )
                        // Logging uses postman.token, not the token passed to this call.
                        postman.createLogError(crash, postman.token)
                        return resource
                    }

                    HttpStatusCode.BadRequest -> {
                        val text = Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + response.bodyAsText()
                        val resource: Resource.Error<String> = Resource.Error<String>(
                            text,
                            response.status.value,
                        )
                        //log request
                        val crash = Crash(
                            softVersion =postman.buildConfigInterface.nameVersion,
                            buildVersion = postman.buildConfigInterface.codeVersion.toString(),
                            source = if(path.length > 256) path.slice(0..255) else path,
                            timeUtc = DataTime.UTCTime,
                            type = ErrorType.Request.name,
                            trace = resource.message,
                            versionSoftS = postman.buildConfigInterface.nameVersion
                        )
                        postman.createLogError(crash, postman.token)
                        return resource
                    }

                    // 404 is returned without a crash log, unlike 401, 400 and other statuses.
                    HttpStatusCode.NotFound -> {
                        val text = Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + response.bodyAsText()
                        val resource = Resource.Error<String>(
                            text,
                            response.status.value
                        )
                        return resource
                    }

                    else -> {
                        // Unhandled statuses put the numeric code in the message, e.g. "(500): "
                        // followed by the body.
                        val text = Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${response.status.value}): " + response.bodyAsText()
                        val resource = Resource.Error<String>(
                            text,
                            response.status.value
                        )
                        //log postman
                        val crash = Crash(
                            softVersion = postman.buildConfigInterface.nameVersion,
                            buildVersion = postman.buildConfigInterface.codeVersion.toString(),
                            source = if(path.length > 256) path.slice(0..255) else path,
                            timeUtc = DataTime.UTCTime,
                            type = ErrorType.Request.name,
                            trace = resource.message,
                            versionSoftS = postman.buildConfigInterface.nameVersion
                        )
                        postman.createLogError(crash, postman.token)
                        return resource
                    }
                }
            } catch (e: Exception) {
                println(e.message)
                // Both request and connect timeouts map to ERROR_TIMEOUT; a null exception message
                // becomes an empty suffix.
                val error = when (e) {
                    is SerializationException -> Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": " + (e.message ?: "")
                    is HttpRequestTimeoutException -> Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: "")
                    is ConnectTimeoutException -> Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: "")

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        e.message ?: ""
                    }
                }

                //log app
                val errorJson = Resource.Error<String>(
                    error,
                    0
                )
                // A failure before any response is reported with status 0 and the full stack trace
                // as trace, unlike HTTP errors, which log only the message text.
                val crash = Crash(
                    softVersion = postman.buildConfigInterface.nameVersion,
                    buildVersion = postman.buildConfigInterface.codeVersion.toString(),
                    source =  if(path.length > 256) path.slice(0..255) else path,
                    timeUtc = DataTime.UTCTime,
                    type = ErrorType.Request.name,
                    trace = e.stackTraceToString(),
                    versionSoftS = postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
                return errorJson

            }
        }
    }
}
