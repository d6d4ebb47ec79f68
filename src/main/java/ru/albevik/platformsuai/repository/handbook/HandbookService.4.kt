package ru.albevik.platformsuai.repository.handbook

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.handbook.category.CategoryDepartment
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class HandbookService(
    private val postman: Postman
) {
    /**
     * The trailing slash lets tags be appended directly, so the category tag produces
     * storageBaseUrl + "handbook/category".
     */
    private val baseUrl = storageBaseUrl + "handbook/"

    private val categoryTag = "category"

    suspend fun getCategories() =
        request<ResponseData<CategoryDepartment>>(categoryTag)

    /**
     * This is inline with a reified RESULT so that body() can deserialize into the caller's
     * concrete type. Failures caught as Exception come back as Resource.Error with errorCode 0
     * rather than being thrown.
     */
    private suspend inline fun <reified RESULT : Any> request(
        urlString: String,
        headers: Map<String, String> = emptyMap(),
        args: Map<String, String?> = emptyMap(),
        contentType: ContentType = ContentType.Application.Json
    ): Resource<RESULT> {
        // The permit is taken before the try, so the finally block only releases a permit this
        // call actually holds. If acquire is cancelled, no release runs.
        postman.semaphore.acquire()
        try {
            println("get url $baseUrl$urlString")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            val request = HttpStatement(
                HttpRequestBuilder().apply {
                    url(baseUrl + urlString)
                    contentType(contentType)
                    // Arguments with null values are left out of the query entirely instead of
                    // being sent empty.
                    args.forEach { (key, value) -> value?.let { parameter(key, value) } }
                    headers.forEach { (key, value) -> header(key, value) }
                    method = HttpMethod.Get
                },
                postman.httpClient
            ).execute()

            return if (request.status.isSuccess()) {
                // The body is decoded here, so a payload that does not match RESULT ends up in the
                // SerializationException catch even though the status was a success.
                Resource.Success(request.call.body(), request.status.value)
            } else {
                val status = request.status
                // Each known status keeps the server's body text after its description. Only the
                // unknown branch adds the numeric code, for example "(500)".
                val errorText = when (status) {
                    HttpStatusCode.Unauthorized -> {
                        Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": ${request.bodyAsText()}"
                    }

                    HttpStatusCode.BadRequest -> {
                        Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": ${request.bodyAsText()}"
                    }

                    HttpStatusCode.NotFound -> {
                        Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": ${request.bodyAsText()}"
                    }

                    else -> {
                        Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${status.value}): ${request.bodyAsText()}"
                    }
                }
                val error = Resource.Error<RESULT>(
                    errorText = errorText,
                    errorCode = status.value
                )
                // Not-found responses are returned without a crash report
                if (status != HttpStatusCode.NotFound) {
                    // The tag is cut to its first 256 characters, indices 0 to 255, so a
                    // 300-character path is logged as 256 characters. Shorter paths are logged
                    // unchanged.
                    postman.createLogError(
                        Crash(
                            namespace = postman.buildConfigInterface.nameVersion,
                            codeVersion = postman.buildConfigInterface.codeVersion.toString(),
                            tag = urlString.run { if (length > 256) slice(0..255) else this },
                            dateTime = DataTime.UTCTime,
                            logLevel = ErrorType.Request.name,
                            loggerName = error.message,
                            message = postman.buildConfigInterface.nameVersion
                        ), postman.token
                    )
                }
                error
            }
        } catch (e: SerializationException) {
            println(baseUrl + urlString)
            println(args)
            println(e.message)
            val errorText = Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": ${e.message ?: ""}"
            // Failures with no HTTP response use errorCode 0, which keeps them apart from real
            // status codes.
            val error = Resource.Error<RESULT>(
                errorText = errorText,
                errorCode = 0
            )
            postman.createLogError(
                Crash(
                    namespace = postman.buildConfigInterface.nameVersion,
                    codeVersion = postman.buildConfigInterface.codeVersion.toString(),
                    tag = urlString.run { if (length > 256) slice(0..255) else this },
                    dateTime = DataTime.UTCTime,
                    logLevel = ErrorType.Request.name,
                    loggerName = e.stackTraceToString(),
                    message = postman.buildConfigInterface.nameVersion
                ), postman.token
            )
            return error
        } catch (e: HttpRequestTimeoutException) {
            println(baseUrl + urlString)
            println(args)
            println(e.message)
            val errorText = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}"
            val error = Resource.Error<RESULT>(
                errorText = errorText,
                errorCode = 0
            )
            postman.createLogError(
                Crash(
                    namespace = postman.buildConfigInterface.nameVersion,
                    codeVersion = postman.buildConfigInterface.codeVersion.toString(),
                    tag = urlString.run { if (length > 256) slice(0..255) else this },
                    dateTime = DataTime.UTCTime,
                    logLevel = ErrorType.Request.name,
                    loggerName = e.stackTraceToString(),
                    message = postman.buildConfigInterface.nameVersion
                ), postman.token
            )
            return error
        } catch (e: ConnectTimeoutException) {
            println(baseUrl + urlString)
            println(args)
            println(e.message)
            val errorText = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}"
            val error = Resource.Error<RESULT>(
                errorText = errorText,
                errorCode = 0
            )
            postman.createLogError(
                Crash(
                    namespace = postman.buildConfigInterface.nameVersion,
                    codeVersion = postman.buildConfigInterface.codeVersion.toString(),
                    tag = urlString.run { if (length > 256) slice(0..255) else this },
                    dateTime = DataTime.UTCTime,
                    logLevel = ErrorType.Request.name,
                    loggerName = e.stackTraceToString(),
                    message = postman.buildConfigInterface.nameVersion
                ), postman.token
            )
            return error
        } catch (e: Exception) {
            println(baseUrl + urlString)
            println(args)
            println(e.message)
            println("error Exception post")
            println(e::class)
            val errorText = e.message ?: ""
            val error = Resource.Error<RESULT>(
                errorText = errorText,
                errorCode = 0
            )
            postman.createLogError(
                Crash(
                    namespace = postman.buildConfigInterface.nameVersion,
                    codeVersion = postman.buildConfigInterface.codeVersion.toString(),
                    tag = urlString.run { if (length > 256) slice(0..255) else this },
                    dateTime = DataTime.UTCTime,
                    logLevel = ErrorType.Request.name,
                    loggerName = e.stackTraceToString(),
                    message = postman.buildConfigInterface.nameVersion
                ), postman.token
            )
            return error
        } finally {
            // This runs on every exit path, including returns from the catch blocks and errors
            // they do not catch, so each acquired permit is released exactly once.
            postman.semaphore.release()
        }
    }
}
