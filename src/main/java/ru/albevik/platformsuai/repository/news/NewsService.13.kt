package ru.albevik.platformsuai.repository.news

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.news.tags.Target
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

// Loads the tag targets, turning the server answer or any failure into a Resource.
class NewsService(
    private val postman: Postman,
    private val baseUrl: String,
    private val tagTargets: String,
) {

    /**
     * A GET to baseUrl joined with tagTargets, with no query arguments or extra headers.
     */
    suspend fun getTargets(): Resource<List<Target>> {
        return postRequest(
            url = baseUrl,
            path = tagTargets,
            method = HttpMethod.Get
        )
    }

    /**
     * Despite the name, any method can be used; the reified Resp lets the body be decoded to the
     * caller's type. Failures come back as Resource.Error instead of being thrown.
     */
    private suspend inline fun <reified Resp : Any?> postRequest(
        url: String,
        path: String,
        args: Map<String, Any?> = mapOf(),
        headers: Map<String, String> = mapOf(),
        method: HttpMethod = HttpMethod.Post,
    ): Resource<Resp> {
        // The permit is released on the same semaphore instance that was acquired.
        val semaphore = postman.semaphore
        // Acquired before the try so that a cancelled or failed acquire never reaches the finally
        // and releases a permit it does not hold.
        semaphore.acquire()
        return try {
            println("get url $url$path")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            val client = postman.httpClient
            val response = client.request {
                // The two parts are joined as they are, with no separator added, so the path must
                // carry any slash it needs.
                url("$url$path")

                contentType(ContentType.Application.Json)

                // Arguments with a null value are left out of the query instead of being sent
                // empty.
                args.forEach { (a, b) -> if (b != null) parameter(a, b) }

                headers.forEach { (t, u) -> header(t, u) }

                this.method = method
            }

            // isSuccess covers the whole 2xx range, not just 200.
            if (response.status.isSuccess()) {
                // If decoding fails, the SerializationException lands in the catch below, so the
                // result has code 0 rather than the HTTP status.
                Resource.Success(
                    data = response.call.body<Resp>(),
                    code = response.status.value
                )
            } else {
                // Every failed answer except "not found" is reported to the crash log.
                when (response.status) {
                    HttpStatusCode.Unauthorized -> Resource.Error<Resp>(
                        message = "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}",
                        code = response.status.value
                    ).also {
                        // The path is cut to its first 256 characters, so a 300-character path is
                        // logged as 256.
                        postman.createLogError(
                            Crash(
                                buildVersion = postman.buildConfigInterface.nameVersion,
                                buildCode = postman.buildConfigInterface.codeVersion.toString(),
                                input = if (path.length > 256) path.slice(0..255) else path,
                                timeUploading = DataTime.UTCTime,
                                typeError = ErrorType.Request.name,
                                error = it.message,
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                    }

                    // A 400 is reported as an invalid token, not as a generic bad request.
                    HttpStatusCode.BadRequest -> Resource.Error<Resp>(
                        message = "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}",
                        code = response.status.value
                    ).also {
                        postman.createLogError(
                            Crash(
                                buildVersion = postman.buildConfigInterface.nameVersion,
                                buildCode = postman.buildConfigInterface.codeVersion.toString(),
                                input = if (path.length > 256) path.slice(0..255) else path,
                                timeUploading = DataTime.UTCTime,
                                typeError = ErrorType.Request.name,
                                error = it.message,
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                    }

                    // The only failed status that is not sent to the crash log.
                    HttpStatusCode.NotFound -> Resource.Error<Resp>(
                        message = "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}",
                        code = response.status.value
                    )

                    else -> Resource.Error<Resp>(
                        message = "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}",
                        code = response.status.value
                    ).also {
                        postman.createLogError(
                            Crash(
                                buildVersion = postman.buildConfigInterface.nameVersion,
                                buildCode = postman.buildConfigInterface.codeVersion.toString(),
                                input = if (path.length > 256) path.slice(0..255) else path,
                                timeUploading = DataTime.UTCTime,
                                typeError = ErrorType.Request.name,
                                error = it.message,
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                    }
                }
            }
        } catch (e: Exception) {
            println("${url}$path")
            println(args)
            println(e.message)
            // Code 0 marks a failure that produced no HTTP status: a timeout, a decoding error or
            // any other exception.
            Resource.Error<Resp>(
                message = when (e) {
                    is SerializationException -> {
                        "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}"
                    }

                    is HttpRequestTimeoutException, is ConnectTimeoutException -> {
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}"
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        e.message ?: ""
                    }
                }, code = 0
            ).also {
                // Unlike failed statuses, which log only the message, exceptions log the full
                // stack trace.
                postman.createLogError(
                    Crash(
                        buildVersion = postman.buildConfigInterface.nameVersion,
                        buildCode = postman.buildConfigInterface.codeVersion.toString(),
                        input = if (path.length > 256) path.slice(0..255) else path,
                        timeUploading = DataTime.UTCTime,
                        typeError = ErrorType.Request.name,
                        error = e.stackTraceToString(),
                        postman.buildConfigInterface.nameVersion
                    ),
                    postman.token
                )
            }
        } finally {
            // Runs on every path, including returns from the catch, so each acquired permit is
            // given back once.
            semaphore.release()
        }
    }
}
