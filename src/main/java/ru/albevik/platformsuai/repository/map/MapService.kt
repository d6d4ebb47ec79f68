/*
 * Fetches two lists for a mall id, the room categories and the rooms, from one HTTP API through
 * the shared Postman client, and returns each result as a Resource. Both methods follow the same
 * path. They take a permit from postman's semaphore, which is shared with every other user of that
 * Postman, and send a GET with the mall id as a query parameter. A 2xx body is decoded into a
 * list. Non-2xx statuses and thrown exceptions become Resource.Error, and most of them are also
 * reported through postman.createLogError. The permit is released in a finally block, so it is
 * returned on every exit path.
 */
package ru.albevik.platformsuai.repository.map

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
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.map.CategoriesClassRoom
import ru.albevik.platformsuai.data.map.ClassRoom
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

/**
 * Holds no mutable state of its own; the HTTP client, semaphore, build info and token all come
 * from the injected postman.
 */
class MapService(private val postman: Postman) {
    /**
     * Request URLs are built by plain concatenation, so the base must end with a slash and each
     * tag must not start with one.
     */
    private val baseUrl = "https://api.indoor-map.example/"
    /**
     * Also used as the request identifier in Crash records; it is five characters, well under the
     * 256-character cap applied when logging.
     */
    private val tagGetClassRoom = "shop/"
    private val tagGetCategoriesClassRoom = "category/"

    /**
     * Returns Success with the decoded list and its 2xx code, Error with the HTTP code for a
     * non-2xx reply, or Error with code 0 when no usable response was obtained.
     */
    suspend fun getCategoriesClassRoom(
        mallId: String
    ): Resource<List<CategoriesClassRoom>> {
        // Values are nullable because entries with a null value are skipped when query parameters
        // are added, rather than being sent as text.
        val args: Map<String, Any?> = mapOf("mall" to mallId)
        // Empty, so the header loop below currently adds nothing; anything placed here would be
        // sent as a request header.
        val headers = emptyMap<String, Any?>()
        val json = ContentType.Application.Json
        val semaphore = postman.semaphore
        // Acquired before the try, so a cancelled or failed acquire never reaches the finally and
        // never releases a permit it did not take. It suspends while every permit is held
        // elsewhere.
        semaphore.acquire()
        try {
            println("get url $baseUrl$tagGetCategoriesClassRoom")
            // Printed after acquiring, so the count already excludes this call's own permit.
            println(postman.semaphore.availablePermits)
            println("args: $args")
            // The inner try produces the return value; the outer finally still runs after that
            // value is computed, including for error results.
            return try {
                val response = postman.httpClient.request {
                    url(baseUrl + tagGetCategoriesClassRoom)
                    // Sets the JSON content type even though a GET here carries no body.
                    contentType(json)
                    args.forEach { (key, value) ->
                        if (value != null) parameter(key, value)
                    }
                    headers.forEach { (key, value) -> header(key, value) }
                    method = HttpMethod.Get
                }
                // isSuccess covers 200 through 299. Any other status falls into the when, where
                // only three statuses have their own branch.
                if (response.status.isSuccess()) {
                    // If decoding the body throws a SerializationException, it lands in the catch
                    // below and is reported as a serialization error with code 0, not as the 2xx
                    // code.
                    Resource.Success(response.body<List<CategoriesClassRoom>>(), response.status.value)
                } else when (response.status) {
                    HttpStatusCode.Unauthorized -> {
                        val error = Resource.Error<List<CategoriesClassRoom>>(
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}",
                            response.status.value
                        )
                        // The tag is cut to its first 256 characters only when it is longer than
                        // that (slice 0..255 is inclusive). With "category/" at nine characters it
                        // passes unchanged. The logged message is the same text returned to the
                        // caller.
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (tagGetCategoriesClassRoom.length > 256) tagGetCategoriesClassRoom.slice(0..255)
                                else tagGetCategoriesClassRoom,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        // The error is both logged and returned as the branch value.
                        error
                    }
                    HttpStatusCode.BadRequest -> {
                        val error = Resource.Error<List<CategoriesClassRoom>>(
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}",
                            response.status.value
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (tagGetCategoriesClassRoom.length > 256) tagGetCategoriesClassRoom.slice(0..255)
                                else tagGetCategoriesClassRoom,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        error
                    }
                    // Not found is returned without being logged
                    HttpStatusCode.NotFound -> Resource.Error(
                        "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}",
                        response.status.value
                    )
                    else -> {
                        // Only this message embeds the numeric status, e.g. a 503 reply gives the
                        // unknown description, then "(503): ", then the body.
                        val error = Resource.Error<List<CategoriesClassRoom>>(
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}",
                            response.status.value
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (tagGetCategoriesClassRoom.length > 256) tagGetCategoriesClassRoom.slice(0..255)
                                else tagGetCategoriesClassRoom,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        error
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so coroutine cancellation propagates instead of
                // becoming an Error; the outer finally still releases the permit.
                if (e is CancellationException) throw e
                println(baseUrl + tagGetCategoriesClassRoom)
                println(args)
                println(e.message)
                // Code 0 marks failures with no HTTP status to report. Both request and connect
                // timeouts map to the same timeout description.
                val error = when (e) {
                    is SerializationException -> Resource.Error<List<CategoriesClassRoom>>(
                        "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                        0
                    )
                    is HttpRequestTimeoutException -> Resource.Error(
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        0
                    )
                    is ConnectTimeoutException -> Resource.Error(
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        0
                    )
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        // If the exception has no message, the returned error text is an empty
                        // string.
                        Resource.Error(e.message ?: "", 0)
                    }
                }
                // Every caught non-cancellation exception is logged here, with the full stack
                // trace rather than the short message returned to the caller. If this call itself
                // throws, that exception leaves the method, but the permit is still released.
                postman.createLogError(
                    Crash(
                        postman.buildConfigInterface.nameVersion,
                        postman.buildConfigInterface.codeVersion.toString(),
                        if (tagGetCategoriesClassRoom.length > 256) tagGetCategoriesClassRoom.slice(0..255)
                        else tagGetCategoriesClassRoom,
                        DataTime.UTCTime,
                        ErrorType.Request.name,
                        e.stackTraceToString(),
                        postman.buildConfigInterface.nameVersion
                    ),
                    postman.token
                )
                // The error built above is the value of the catch and therefore of the method.
                error
            }
        } finally {
            // Runs on success, error, exception and cancellation alike, keeping the shared permit
            // count balanced.
            semaphore.release()
        }
    }

    /**
     * Same flow as getCategoriesClassRoom but aimed at the "shop/" path and decoding a list of
     * ClassRoom. Any change to status handling or logging must be made in both methods to keep
     * them consistent.
     */
    suspend fun getClassRooms(
        mallId: String
    ): Resource<List<ClassRoom>> {
        val args: Map<String, Any?> = mapOf("mall" to mallId)
        val headers = emptyMap<String, Any?>()
        val json = ContentType.Application.Json
        val semaphore = postman.semaphore
        // Acquired outside the try for the same reason as above: a cancelled acquire must not
        // trigger a release.
        semaphore.acquire()
        try {
            println("get url $baseUrl$tagGetClassRoom")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            return try {
                val response = postman.httpClient.request {
                    url(baseUrl + tagGetClassRoom)
                    contentType(json)
                    args.forEach { (key, value) ->
                        if (value != null) parameter(key, value)
                    }
                    headers.forEach { (key, value) -> header(key, value) }
                    method = HttpMethod.Get
                }
                // Codes 200 to 299 yield Success carrying the actual status value, for example
                // 200.
                if (response.status.isSuccess()) {
                    Resource.Success(response.body<List<ClassRoom>>(), response.status.value)
                } else when (response.status) {
                    // A 401 is reported as a credentials problem, while a 400 below is reported as
                    // an invalid token; the mapping is by status alone, not by body contents.
                    HttpStatusCode.Unauthorized -> {
                        val error = Resource.Error<List<ClassRoom>>(
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}",
                            response.status.value
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (tagGetClassRoom.length > 256) tagGetClassRoom.slice(0..255)
                                else tagGetClassRoom,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        error
                    }
                    // Logged with the same Crash shape as the other branches; only the description
                    // differs.
                    HttpStatusCode.BadRequest -> {
                        val error = Resource.Error<List<ClassRoom>>(
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}",
                            response.status.value
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (tagGetClassRoom.length > 256) tagGetClassRoom.slice(0..255)
                                else tagGetClassRoom,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        error
                    }
                    // Not found is returned without being logged
                    HttpStatusCode.NotFound -> Resource.Error(
                        "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}",
                        response.status.value
                    )
                    else -> {
                        // Any status other than 2xx, 400, 401 or 404, e.g. 302 or 500, ends up
                        // here.
                        val error = Resource.Error<List<ClassRoom>>(
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}",
                            response.status.value
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (tagGetClassRoom.length > 256) tagGetClassRoom.slice(0..255)
                                else tagGetClassRoom,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        error
                    }
                }
            } catch (e: Exception) {
                // Rethrowing keeps structured cancellation intact; swallowing it would turn a
                // cancelled request into an ordinary error result.
                if (e is CancellationException) throw e
                println(baseUrl + tagGetClassRoom)
                println(args)
                println(e.message)
                // A decoding failure from the success branch and network timeouts both arrive
                // here, all with code 0.
                val error = when (e) {
                    is SerializationException -> Resource.Error<List<ClassRoom>>(
                        "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                        0
                    )
                    is HttpRequestTimeoutException -> Resource.Error(
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        0
                    )
                    is ConnectTimeoutException -> Resource.Error(
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        0
                    )
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error(e.message ?: "", 0)
                    }
                }
                // Logs the stack trace under the "shop/" tag, which passes the 256-character check
                // unchanged.
                postman.createLogError(
                    Crash(
                        postman.buildConfigInterface.nameVersion,
                        postman.buildConfigInterface.codeVersion.toString(),
                        if (tagGetClassRoom.length > 256) tagGetClassRoom.slice(0..255)
                        else tagGetClassRoom,
                        DataTime.UTCTime,
                        ErrorType.Request.name,
                        e.stackTraceToString(),
                        postman.buildConfigInterface.nameVersion
                    ),
                    postman.token
                )
                error
            }
        } finally {
            // Pairs with the acquire at the top; without it each call would leak one of the shared
            // permits and eventually block every Postman user.
            semaphore.release()
        }
    }
}
