package ru.albevik.platformsuai.repository.authorization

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
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.authorization.Logout
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class AuthorizationService(
    private val baseUrl: String,
    private val postman: Postman,
    private val authLogout: String
) {
    suspend fun logout(
        token: String
    ): Resource<Logout> {

        val headers = mutableMapOf<String, String>()
        // The token is sent exactly as given, and no scheme prefix is added.
        headers[HttpHeaders.Authorization] = token
        val queryParams = mutableMapOf<String, Any?>()
        val contentType = ContentType.Application.Json
        // The permit is acquired outside the try so that a failed or cancelled acquire never
        // releases a permit it did not hold.
        val semaphore = postman.semaphore

        // ограничиваем семафором количество одновременно выполняющихся Get запросов
        semaphore.acquire()

        return try {

            println("get url $baseUrl$authLogout")
            println(postman.semaphore.availablePermits)
            println("args: $queryParams")


            val response = postman
                .httpClient
                .get {
                    url("$baseUrl$authLogout")
                    contentType(contentType)
                    // Parameters with null values are skipped rather than sent empty.
                    queryParams.forEach { (key, value) ->
                        value?.let { parameter(key, it) }
                    }
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                }

            // Only 2xx statuses are parsed as Logout; any other status becomes an error carrying
            // the response body text.
            if (response.status.isSuccess()) {
                val data = response.body<Logout>()
                Resource.Success(data, status = response.status.value)
            } else {
                val code = response.status.value
                val message = when (response.status) {
                    HttpStatusCode.Unauthorized -> Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + response.bodyAsText()
                    HttpStatusCode.BadRequest -> Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + response.bodyAsText()
                    HttpStatusCode.NotFound -> Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + response.bodyAsText()
                    else -> Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${code}): " + response.bodyAsText()
                }

                val error = Resource.Error<Logout>(message, status = code)

                // A 404 is still returned as an error but is not reported as a crash.
                if (response.status != HttpStatusCode.NotFound) {
                    // The method name sent with the crash is cut to its first 256 characters, so a
                    // 300-character path is sent as 256.
                    postman.createLogError(
                        Crash(
                            appName = postman.buildConfigInterface.nameVersion,
                            appVersion = postman.buildConfigInterface.codeVersion.toString(),
                            nameMethod = if (authLogout.length > 256) authLogout.slice(0..255) else authLogout,
                            utcTime = DataTime.UTCTime,
                            type = ErrorType.Request.name,
                            message = error.message,
                            device = postman.buildConfigInterface.nameVersion,
                        ), token = postman.token
                    )
                }

                error
            }

        } catch (e: Exception) {
            println("$baseUrl$authLogout")
            println("$queryParams")
            println(e.message)

            // A SerializationException here comes from a 2xx body that does not parse as Logout.
            val message = when (e) {

                is SerializationException -> {
                    (Resource.ErrorsRequest.ERROR_SERIALIZATION.desc
                            + ": "
                            + (e.message ?: ""))
                }

                is HttpRequestTimeoutException,
                is ConnectTimeoutException ->
                    (Resource.ErrorsRequest.ERROR_TIMEOUT.desc
                            + ": "
                            + (e.message ?: ""))

                else -> {
                    println("error Exception post")
                    println(e::class)
                    e.message ?: ""
                }
            }
            // Status 0 marks a failure that produced no HTTP response code.
            val error = Resource.Error<Logout>(message, status = 0)

            // This crash report is sent with postman.token, not with the token passed to this
            // method.
            postman.createLogError(
                Crash(
                    appName = postman.buildConfigInterface.nameVersion,
                    appVersion = postman.buildConfigInterface.codeVersion.toString(),
                    nameMethod = if (authLogout.length > 256) authLogout.slice(0..255) else authLogout,
                    utcTime = DataTime.UTCTime,
                    type = ErrorType.Request.name,
                    message = e.stackTraceToString(),
                    device = postman.buildConfigInterface.nameVersion,
                ), token = postman.token
            )
            error
        } finally {
            // Returns the permit taken before the try on every path, including errors, so other
            // requests are not starved of permits.
            semaphore.release()
        }
    }
}
