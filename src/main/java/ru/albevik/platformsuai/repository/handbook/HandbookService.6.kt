package ru.albevik.platformsuai.repository.handbook

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.handbook.department.Department
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

// Handbook requests: each call runs under the postman's semaphore and
// turns the outcome into a Resource, logging failures as crashes.
class HandbookService(
    private val postman: Postman,
    private val baseUrl: String,

    private val departmentByCategoryTag: String,
) {

    /**
     * E is reified so that call.body() can deserialize into ResponseData<E> at each call site.
     */
    private suspend inline fun <reified E : Any> get(
        params: Map<String, Any?>,
        headers: Map<String, String> = emptyMap(),
        tag: String,
    ): Resource<ResponseData<E>> {

        // The permit is taken before the try, so the finally block releases only a permit this
        // call actually holds. Every path out of the try, including returns and caught exceptions,
        // gives it back.
        postman.semaphore.acquire().let {
            try {
                println("get url $baseUrl$tag")
                println(postman.semaphore.availablePermits)
                println("args: $params")

                val call = postman.httpClient.get(
                    urlString = baseUrl + tag,
                ) {
                    contentType(ContentType.Application.Json)

                    // Null values are skipped, so that key is left out of the query entirely.
                    params.forEach { (key, value) ->
                        value?.let {
                            parameter(key, it)
                        }
                    }


                    headers.forEach { (key, value) ->

                        header(key = key, value = value)
                    }
                }

                // Only 2xx statuses count as success. If the body does not match ResponseData<E>,
                // a SerializationException is thrown and handled by the catch below.
                return if (call.status.isSuccess()) {
                    Resource.Success<ResponseData<E>>(data = call.body(), code = call.status.value)
                } else {
                    Resource.Error<ResponseData<E>>(
                        message = when (call.status) {
                            // Every error message appends the raw response body text after the
                            // category description.
                            HttpStatusCode.Unauthorized -> Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": ${call.bodyAsText()}"

                            HttpStatusCode.BadRequest -> Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": ${call.bodyAsText()}"

                            HttpStatusCode.NotFound -> Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": ${call.bodyAsText()}"

                            else -> Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${call.status.value}): ${call.bodyAsText()}"
                        },
                        call.status.value
                    )
                }.also {
                    // "Not found" answers are returned without a crash log
                    if (it is Resource.Error && call.status != HttpStatusCode.NotFound) {

                        // Crash data keeps at most the first 256 characters of the tag. For
                        // example, a 300-character tag is logged as characters 0 to 255.
                        postman.createLogError(
                            crashlytics = Crash(
                                nameOs = postman.buildConfigInterface.nameVersion,
                                versionOs = "${postman.buildConfigInterface.codeVersion}",
                                data = if (tag.length > 256) tag.slice(0..255) else tag,
                                DataTime.UTCTime,
                                type = ErrorType.Request.name,
                                log = it.message,
                                nameApp = postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                    }
                }
            } catch (e: Exception) {
                println("$baseUrl$tag")
                println(params)
                println(e.message)
                // Exceptions carry no HTTP status, so every error built here uses code 0.
                return when (e) {
                    is SerializationException -> {
                        Resource.Error(
                            message = Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": " + (e.message
                                ?: ""), code = 0
                        )


                    }

                    is HttpRequestTimeoutException, is ConnectTimeoutException -> {
                        Resource.Error(
                            message = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message
                                ?: ""), code = 0
                        )
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error(
                            message = e.message ?: "", code = 0
                        )
                    }
                }.also {
                    // Unlike the HTTP error branch, every caught exception is logged, and the log
                    // holds the full stack trace rather than the message.
                    postman.createLogError(
                        crashlytics = Crash(
                            nameOs = postman.buildConfigInterface.nameVersion,
                            versionOs = "${postman.buildConfigInterface.codeVersion}",
                            data = if (tag.length > 256) tag.slice(0..255) else tag,
                            DataTime.UTCTime,
                            type = ErrorType.Request.name,
                            log = e.stackTraceToString(),
                            nameApp = postman.buildConfigInterface.nameVersion
                        ),
                        postman.token
                    )
                }

            } finally {
                postman.semaphore.release()
            }
        }


    }


    /**
     * The category is sent as the category_id query parameter.
     */
    suspend fun getDepartments(category: Int): Resource<ResponseData<Department>> =
        this.get<Department>(
            params = mapOf(
                "category_id" to category,
            ),

            tag = departmentByCategoryTag,
        )

}
