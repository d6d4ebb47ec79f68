/*
 * Fetches news media over the HTTP client that the Postman holds: getPhotos loads the image list
 * of a news post, and parseTitlePhoto downloads a title image as raw bytes. Both follow the same
 * steps. Each takes a permit from the Postman's semaphore, builds and executes a GET, and turns
 * the outcome into a Resource. A 2xx status yields Success with the body; 401, 400 and other
 * failing statuses yield Error and send a Crash report through postman.createLogError, while 404
 * yields Error with no report. Thrown exceptions other than cancellation become Error with code 0
 * and are reported with their stack trace.
 */
package ru.albevik.platformsuai.repository.news

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.news.ImagesUrls
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

/**
 * Has no mutable state of its own beyond fixed route parts; the client, semaphore, token and build
 * info all come from the injected Postman, so services built on one Postman share its permits.
 */
class MediaService(
    private val postman: Postman,
) {

    /**
     * Host used only by parseTitlePhoto; routes from getRouteImage are concatenated straight onto
     * it, so the trailing slash is what separates host from media id.
     */
    private val baseUrlMedia = "https://media.university.example/"
    /**
     * Host used only by getPhotos, joined with imagesTag and the news id by plain string
     * concatenation.
     */
    private val baseUrl = "https://mobile.university.example/"
    /**
     * Route prefix for a post's images; with idNew 42 the route becomes news/post/images/42.
     */
    private val imagesTag = "news/post/images/"

    /**
     * idNew is appended to the route exactly as given, so an empty id requests the bare prefix
     * route.
     */
    suspend fun getPhotos(idNew: String): Resource<ImagesUrls> {
        val urlPostfix = "$imagesTag$idNew"
        // Headers and args are both empty, so the loops in the request builder add nothing as
        // written.
        val headers = emptyMap<String, Any?>()
        val args = emptyMap<String, Any?>()
        val requestContentType = ContentType.Application.Json
        // The permit is held through the request, body reading and any crash report, and
        // withPermit releases it even when the block throws, so a slow report keeps other callers
        // on the same semaphore waiting.
        return postman.semaphore.withPermit {
            println("get url $baseUrl$urlPostfix")
            // Printed inside withPermit, so the count already excludes the permit this call holds.
            println(postman.semaphore.availablePermits)
            println("args: $args")
            try {
                val response = postman.httpClient.prepareRequest {
                    url(baseUrl + urlPostfix)
                    contentType(requestContentType)
                    args.forEach { (key, value) ->
                        if (value != null) parameter(key, value)
                    }
                    headers.forEach { (key, value) -> header(key, value) }
                    method = HttpMethod.Get
                }.execute()
                // Any 2xx status returns here before the when, so its branches only ever see
                // failing codes; decoding runs inside the try, so a body that does not fit
                // ImagesUrls ends in the catch below as a SerializationException.
                if (response.status.isSuccess()) {
                    Resource.Success(response.body<ImagesUrls>(), response.status.value)
                } else when (response.status) {
                    // A 401 gets the user-credentials description with the server's response text
                    // appended after a colon.
                    HttpStatusCode.Unauthorized -> {
                        val error = Resource.Error<ImagesUrls>(
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}",
                            response.status.value,
                        )
                        // Arguments passed, in order: version name, version code as text, the
                        // route without the host, the current UTC time, the Request error type
                        // name, the error message and the version name again, sent along with the
                        // current token.
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                // crash reports keep at most 256 characters of the route
                                if (urlPostfix.length > 256) urlPostfix.slice(0..255) else urlPostfix,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion,
                            ),
                            postman.token,
                        )
                        // The same Error that was logged is returned, so caller and report carry
                        // the same message text.
                        error
                    }
                    // A 400 is mapped to the not-valid-token description rather than a generic
                    // bad-request one.
                    HttpStatusCode.BadRequest -> {
                        val error = Resource.Error<ImagesUrls>(
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}",
                            response.status.value,
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (urlPostfix.length > 256) urlPostfix.slice(0..255) else urlPostfix,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion,
                            ),
                            postman.token,
                        )
                        error
                    }
                    // The only failing status returned without a crash report.
                    HttpStatusCode.NotFound -> {
                        Resource.Error<ImagesUrls>(
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}",
                            response.status.value,
                        )
                    }
                    else -> {
                        // Any other code, for example 500, puts the number in parentheses right
                        // after the unknown-error description, before the response text.
                        val error = Resource.Error<ImagesUrls>(
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}",
                            response.status.value,
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (urlPostfix.length > 256) urlPostfix.slice(0..255) else urlPostfix,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion,
                            ),
                            postman.token,
                        )
                        error
                    }
                }
            } catch (e: Exception) {
                // Rethrown before any logging so a cancelled coroutine stops instead of being
                // turned into an Error and reported.
                if (e is CancellationException) throw e
                println(baseUrl + urlPostfix)
                println(args)
                println(e.message)
                // An exception carries no HTTP status, so every branch uses 0 as the code, and a
                // null exception message becomes an empty suffix; request and connect timeouts
                // share the same timeout description.
                val error = when (e) {
                    is SerializationException -> Resource.Error<ImagesUrls>(
                        "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                        0,
                    )
                    is HttpRequestTimeoutException -> Resource.Error<ImagesUrls>(
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        0,
                    )
                    is ConnectTimeoutException -> Resource.Error<ImagesUrls>(
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        0,
                    )
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        // Unmatched exceptions keep only their own message with no ErrorsRequest
                        // description, so the message may be an empty string.
                        Resource.Error<ImagesUrls>(e.message ?: "", 0)
                    }
                }
                // Unlike the status branches, this report carries the full stack trace rather than
                // error.message, so the logged text differs from what the caller receives.
                postman.createLogError(
                    Crash(
                        postman.buildConfigInterface.nameVersion,
                        postman.buildConfigInterface.codeVersion.toString(),
                        if (urlPostfix.length > 256) urlPostfix.slice(0..255) else urlPostfix,
                        DataTime.UTCTime,
                        ErrorType.Request.name,
                        e.stackTraceToString(),
                        postman.buildConfigInterface.nameVersion,
                    ),
                    postman.token,
                )
                error
            }
        }
    }

    /**
     * Each size code goes verbatim into the s query parameter of the title image route.
     */
    enum class ImageSize(val size: String) {
        SMALL("sm"),
        MEDIUM("md"),
        LARGE("lg"),
        PREVIEW("p"),
        THUMBNAIL("t"),
        Mobile("r21"),
    }

    /**
     * Builds a route relative to baseUrlMedia: mediaId 17 with MEDIUM gives 17/_title.jpg?s=md.
     * The size travels inside the route string rather than through args, so it is also part of the
     * text that is cut to 256 characters in crash reports.
     */
    private fun getRouteImage(mediaId: Int, imageSize: ImageSize): String {
        return "${mediaId}/_title.jpg?s=${imageSize.size}"
    }

    /**
     * Downloads the title image of one media item, using the same permit, status and exception
     * handling as getPhotos but against baseUrlMedia.
     */
    suspend fun parseTitlePhoto(
        mediaId: Int,
        imageSize: ImageSize
    ): Resource<ByteArray> {
        val routeImage = getRouteImage(mediaId, imageSize)
        val headers = emptyMap<String, Any?>()
        val args = emptyMap<String, Any?>()
        // A JSON content type is set on this GET even though the expected response is image bytes.
        val requestContentType = ContentType.Application.Json
        // As in getPhotos, the permit stays held until the result or the error report is done.
        return postman.semaphore.withPermit {
            println("get url $baseUrlMedia$routeImage")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            try {
                val response = postman.httpClient.prepareRequest {
                    url(baseUrlMedia + routeImage)
                    contentType(requestContentType)
                    args.forEach { (key, value) ->
                        if (value != null) parameter(key, value)
                    }
                    headers.forEach { (key, value) -> header(key, value) }
                    method = HttpMethod.Get
                }.execute()
                if (response.status.isSuccess()) {
                    // The body is read as a ByteArray rather than decoded into a data class.
                    Resource.Success(response.body<ByteArray>(), response.status.value)
                } else when (response.status) {
                    // A 401 is reported and returned with the credentials description, as in
                    // getPhotos.
                    HttpStatusCode.Unauthorized -> {
                        val error = Resource.Error<ByteArray>(
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}",
                            response.status.value,
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                // crash reports keep at most 256 characters of the route
                                if (routeImage.length > 256) routeImage.slice(0..255) else routeImage,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion,
                            ),
                            postman.token,
                        )
                        error
                    }
                    // A 400 maps to the not-valid-token description here as well.
                    HttpStatusCode.BadRequest -> {
                        val error = Resource.Error<ByteArray>(
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}",
                            response.status.value,
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (routeImage.length > 256) routeImage.slice(0..255) else routeImage,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion,
                            ),
                            postman.token,
                        )
                        error
                    }
                    // As in getPhotos, a missing image returns an Error without a crash report.
                    HttpStatusCode.NotFound -> {
                        Resource.Error<ByteArray>(
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}",
                            response.status.value,
                        )
                    }
                    else -> {
                        // Other failing codes carry their number in the message, e.g. the
                        // unknown-error description followed by (503) and then the response text.
                        val error = Resource.Error<ByteArray>(
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}",
                            response.status.value,
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (routeImage.length > 256) routeImage.slice(0..255) else routeImage,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion,
                            ),
                            postman.token,
                        )
                        error
                    }
                }
            } catch (e: Exception) {
                // Cancellation must pass through untouched so that the withPermit block ends and
                // the permit is released to the next waiter.
                if (e is CancellationException) throw e
                println(baseUrlMedia + routeImage)
                println(args)
                println(e.message)
                // Exception results again use code 0, so callers can tell them apart from any real
                // HTTP status.
                val error = when (e) {
                    is SerializationException -> Resource.Error<ByteArray>(
                        "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                        0,
                    )
                    is HttpRequestTimeoutException -> Resource.Error<ByteArray>(
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        0,
                    )
                    is ConnectTimeoutException -> Resource.Error<ByteArray>(
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        0,
                    )
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error<ByteArray>(e.message ?: "", 0)
                    }
                }
                // Logs the stack trace of whatever was thrown, including timeouts and
                // serialization failures, with the route cut to its first 256 characters.
                postman.createLogError(
                    Crash(
                        postman.buildConfigInterface.nameVersion,
                        postman.buildConfigInterface.codeVersion.toString(),
                        if (routeImage.length > 256) routeImage.slice(0..255) else routeImage,
                        DataTime.UTCTime,
                        ErrorType.Request.name,
                        e.stackTraceToString(),
                        postman.buildConfigInterface.nameVersion,
                    ),
                    postman.token,
                )
                // Returned after logging, so the caller always receives a Resource and never sees
                // the exception itself, cancellation excepted.
                error
            }
        }
    }
}
