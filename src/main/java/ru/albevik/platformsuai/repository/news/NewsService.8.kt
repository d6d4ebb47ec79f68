package ru.albevik.platformsuai.repository.news

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.news.tags.Category
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class NewsService(
    private val postman: Postman,
    private val baseUrl:String,
    private val tagCategories:String
) {

    suspend fun getCategories(): Resource<List<Category>> {
        return request()
    }

    /**
     * Every call targets baseUrl + tagCategories; T only chooses how a successful body is
     * deserialized.
     */
    private suspend inline fun <reified T : Any> request(
        headers: Map<String, String> = emptyMap(),
        args: Map<String, Any?> = emptyMap(),
        method: HttpMethod = HttpMethod.Get,
        contentType: ContentType = ContentType.Application.Json,
    ): Resource<T> {
        // The semaphore is held in a local so the same instance that was acquired is released in
        // finally, even if the request throws; this caps concurrent requests to the permits
        // postman allows.
        val semaphore = postman.semaphore
        semaphore.acquire()
        try {
            println("get url ${baseUrl}${tagCategories}")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            return try {
                val response: HttpResponse = postman.httpClient.prepareRequest {
                    url("${baseUrl}${tagCategories}")
                    contentType(contentType)
                    // Arguments whose value is null are left out of the query string entirely.
                    args.forEach { (t, u) -> u?.let { parameter(t, it) } }
                    headers.forEach { (t, u) ->
                        header(
                            t,
                            u
                        )
                    }
                    this.method = method
                }.execute()
                if (response.status.isSuccess()) {
                    // Deserializing the body can throw SerializationException, which the catch
                    // below turns into an ERROR_SERIALIZATION result.
                    Resource.Success(response.body<T>(), response.status.value)
                } else
                    when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            Resource.Error<T>(Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + response.bodyAsText(), response.status.value)
                                .also {
                                    reportError(it.message)
                                }
                        }

                        HttpStatusCode.BadRequest -> {
                            Resource.Error<T>(Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + response.bodyAsText(), response.status.value)
                                .also {
                                    reportError(it.message)
                                }
                        }

                        // NotFound is the only non-success status that returns an error without
                        // calling reportError.
                        HttpStatusCode.NotFound -> {
                            Resource.Error<T>(Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + response.bodyAsText(), response.status.value)
                        }

                        else -> {
                            Resource.Error<T>(
                                Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${response.status.value}): " + response.bodyAsText(),
                                response.status.value
                            ).also {
                                reportError(it.message)
                            }
                        }
                    }
            } catch (e: Exception) {
                println("${baseUrl}${tagCategories}")
                println(args)
                println(e.message)
                when (e) {
                    is SerializationException -> Resource.Error<T>(
                        Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": ${e.message.orEmpty()}",
                        0
                    ) to e.stackTraceToString()

                    is HttpRequestTimeoutException, is ConnectTimeoutException -> Resource.Error<T>(
                        Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message.orEmpty()}",
                        0
                    ) to e.stackTraceToString()

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error<T>(e.message.orEmpty(), 0) to e.stackTraceToString()
                    }
                }.let {
                    // The stack trace is passed as the cause, so the crash report carries it
                    // instead of the message.
                    reportError(it.first.message, it.second)
                    it.first
                }
            }
        } finally {
            semaphore.release()
        }
    }

    /**
     * If cause is null, the message is stored in the crash report instead.
     */
    private suspend inline fun reportError(message: String?, cause: String? = null) {
        postman.createLogError(Crash(
            postman.buildConfigInterface.nameVersion,
            postman.buildConfigInterface.codeVersion.toString(),
            tagCategories.let { if (it.length > 256) it.slice(0..255) else it },
            DataTime.UTCTime,
            ErrorType.Request.name,
            cause ?: message,
            postman.buildConfigInterface.nameVersion

        ), postman.token
        )
    }
}
