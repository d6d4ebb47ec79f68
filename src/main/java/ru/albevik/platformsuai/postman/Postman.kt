/*
 * Sends GET, JSON POST and multipart POST requests through one shared Ktor CIO client and turns
 * every outcome except coroutine cancellation into a Resource.Success or Resource.Error, so
 * callers get a result instead of an exception. Each of the three reified request methods takes a
 * permit from a 15-permit semaphore before its request and returns it in a finally block, so at
 * most 15 of them run at once. All failures except 404 responses and cancellation are also
 * reported by createLogError. It posts a Crash record to this class's own fixed base URL with the
 * lazily cached token, while the calling method still holds its permit. post can also store the
 * response's Set-Cookie values through CookieInterface when asked to and when no cookie is stored
 * yet.
 */
package ru.albevik.platformsuai.postman

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.setCookie
import io.ktor.http.content.PartData
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Semaphore
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.crashlytics.CrashResponse
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.repository.CookieInterface
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

/**
 * Holds the cookie store, the build information used in crash records and a token supplier;
 * because the token is a function, it is first read when a crash report is built, not when the
 * instance is created. Every member used by the public inline request methods is public, because
 * Kotlin does not let a public inline function use private or internal members; narrowing any of
 * them breaks compilation of those methods.
 */
class Postman(
    val cookieInterface: CookieInterface,
    val buildConfigInterface: BuildConfigInterface,
    token: () -> String
) {
    /**
     * The token getter calls this only while its cached value is empty.
     */
    val tokenProvider: () -> String = token

    // The token is asked from the provider until it returns a non-empty value, then cached.
    private var _token: String = ""
    /**
     * Read only inside error branches when a crash record is sent, so a successful or 404 request
     * never calls the provider. If the provider returns "" the next read calls it again; for
     * example "" then "abc" caches "abc" on the second read, and later reads return "abc" without
     * calling the provider.
     */
    val token: String
        get() {
            if (_token.isEmpty()) {
                _token = tokenProvider()
            }
            return _token
        }

    /**
     * Base address used only by createLogError; inside get, post and submitFormWithBinaryFiles the
     * parameter named baseUrl shadows this field, so those requests go wherever the caller points
     * them.
     */
    private val baseUrl = "https://app.backend.example/"
    /**
     * Appended directly to baseUrl with no separator: the base ends with a slash and this route
     * has none at its start, which gives exactly one slash between them.
     */
    private val createLog = "log/client/create/"

    /**
     * The same instance backs ContentNegotiation for both request encoding and response decoding;
     * ignoreUnknownKeys lets a response carry fields that the target type lacks without failing
     * the decode.
     */
    internal val json = Json { ignoreUnknownKeys = true }

    // Limits the number of simultaneous requests.
    val semaphore = Semaphore(15)
    /**
     * Built once per Postman and shared by every request method and by createLogError, so the
     * timeout and retry settings below apply to crash reports too.
     */
    val httpClient = HttpClient(engineFactory = CIO) {
        // Lets setBody take plain objects and lets body<T>() return typed values, both converted
        // as JSON with the json instance above.
        install(ContentNegotiation) {
            json(
                json
            )
        }
        install(HttpTimeout) {
            // Connect and socket have no practical limit; the 30 s request timeout bounds each
            // attempt, so a server that never answers ends in the HttpRequestTimeoutException branch.
            connectTimeoutMillis = Long.MAX_VALUE
            requestTimeoutMillis = 30000L
            socketTimeoutMillis = Long.MAX_VALUE
        }
        // retryOnServerErrors resends a request whose response status is in the 5xx range, up to 3
        // more times, so one call makes at most 4 attempts, and exponentialDelay waits longer
        // before each retry. A 5xx status that reaches the mapping code below is therefore the
        // response to the last attempt.
        install(HttpRequestRetry) {
            retryOnServerErrors(maxRetries = 3)
            exponentialDelay()
        }
    }

    /**
     * Performs a GET to baseUrl + route and decodes a 2xx body into T; the reified T lets
     * body<T>() know the target type at run time, and that is why the method is inline. Non-2xx
     * statuses come back as Resource.Error with the HTTP code, and thrown exceptions come back
     * with statusCode 0.
     */
    suspend inline fun <reified T> get(
        baseUrl: String,
        route: String,
        headers: Map<String, Any?> = emptyMap(),
        arguments: Map<String, Any?> = emptyMap(),
        contentType: ContentType = ContentType.Application.Json
    ): Resource<T> {
        // Acquired before the try, so the finally block releases only a permit that was really
        // taken; if the caller is cancelled while waiting here, nothing is released.
        semaphore.acquire()
        try {
            // Debug output to standard output: the full URL, the permits still free after this
            // acquire, and the query arguments.
            println("get url $baseUrl$route")
            println(semaphore.availablePermits)
            println("args: $arguments")

            // Sending and decoding both sit inside this try, so a failure at any point, including
            // while decoding a 2xx body, reaches the catch below.
            return try {
                httpClient.request {
                    url(baseUrl + route)
                    method = HttpMethod.Get
                    // The caller's content type, Application.Json by default, is set on the GET
                    // request too.
                    this.contentType(contentType)
                    arguments.forEach {
                        // Arguments with null values are skipped and the rest become query
                        // parameters; for example page=2 with q=null produces only ?page=2.
                        it.value?.let { anyValue -> this.parameter(it.key, anyValue) }
                    }
                    headers.forEach {
                        // Header values are Any?; Ktor's header extension appends value.toString()
                        // and ignores a null value.
                        header(it.key, it.value)
                    }
                }.let { response ->
                    if (response.status.isSuccess()) {
                        // The Success keeps the numeric status, such as 200 or 201, next to the
                        // decoded value.
                        Resource.Success<T>(data = response.body<T>(), statusCode = response.status.value)
                    } else when (response.status) {
                        // A 401 becomes ERROR_USER_CREDENTIALS followed by the raw response text,
                        // and it is reported as a crash.
                        HttpStatusCode.Unauthorized ->
                            Resource.Error<T>(
                                message = Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": ${response.bodyAsText()}",
                                statusCode = response.status.value
                            ).also {
                                // also returns the Error unchanged and the createLogError result
                                // is discarded, but the call is awaited, so the caller gets its
                                // result only after the crash report ends. Apart from
                                // cancellation, a failed report does not escape, because
                                // createLogError turns it into an Error.
                                createLogError(
                                    crash = Crash(
                                        version = buildConfigInterface.nameVersion,
                                        code_version = buildConfigInterface.codeVersion.toString(),
                                        desc = route.let {
                                            // The crash desc holds the route capped at 256
                                            // characters. A 300-character route is cut with
                                            // slice(0..255), an inclusive range that keeps indices
                                            // 0 to 255, which is 256 characters; a route of
                                            // exactly 256 characters passes unchanged.
                                            if ((it).length > 256) {
                                                it.slice(0..255)
                                            } else {
                                                it
                                            }
                                        },
                                        dt_error = DataTime.UTCTime,
                                        stacktrace = it.message,
                                        error_type = ErrorType.Request.name,
                                        assembling_version = buildConfigInterface.nameVersion
                                    ),
                                    token = token
                                )
                            }

                        // A 400 is returned as ERROR_NOT_VALID_TOKEN with the body text, and it is
                        // logged the same way as a 401.
                        HttpStatusCode.BadRequest ->
                            Resource.Error<T>(
                                message = Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": ${response.bodyAsText()}",
                                statusCode = response.status.value
                            ).also {
                                // This record matches the one in the 401 branch; only the message
                                // prefix, and so the stacktrace field, differs.
                                createLogError(
                                    crash = Crash(
                                        version = buildConfigInterface.nameVersion,
                                        code_version = buildConfigInterface.codeVersion.toString(),
                                        desc = route.let {
                                            if ((it).length > 256) {
                                                it.slice(0..255)
                                            } else {
                                                it
                                            }
                                        },
                                        dt_error = DataTime.UTCTime,
                                        stacktrace = it.message,
                                        error_type = ErrorType.Request.name,
                                        assembling_version = buildConfigInterface.nameVersion
                                    ),
                                    token = token
                                )
                            }

                        // A 404 is the only non-2xx status that is returned without a crash
                        // report.
                        HttpStatusCode.NotFound ->
                            Resource.Error<T>(
                                message = Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": ${response.bodyAsText()}",
                                statusCode = response.status.value
                            )

                        else ->
                            Resource.Error<T>(
                                message = Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${response.status.value}): ${response.bodyAsText()}",
                                statusCode = response.status.value
                            ).also {
                                // Every other status, including a 5xx left after the retries, gets
                                // ERROR_UNKNOWN with the code in parentheses, for example "(503):
                                // " before the body text, and it is reported.
                                createLogError(
                                    crash = Crash(
                                        version = buildConfigInterface.nameVersion,
                                        code_version = buildConfigInterface.codeVersion.toString(),
                                        desc = route.let {
                                            if ((it).length > 256) {
                                                it.slice(0..255)
                                            } else {
                                                it
                                            }
                                        },
                                        dt_error = DataTime.UTCTime,
                                        stacktrace = it.message,
                                        error_type = ErrorType.Request.name,
                                        assembling_version = buildConfigInterface.nameVersion
                                    ),
                                    token = token
                                )
                            }
                    }
                }
            } catch (e: Exception) {
                // Debug output of the failing URL, the query arguments and the exception message,
                // printed before the cancellation check.
                println("$baseUrl$route")
                println(arguments)
                println(e.message)
                // Cancellation is rethrown so the coroutine really stops; without this line, catch
                // (e: Exception) would turn a cancelled call into an ordinary Error. The finally
                // block still returns the permit.
                if (e is CancellationException) throw e
                // Exceptions are sorted by type; statusCode 0 in every branch means that no HTTP
                // status is known.
                return when (e) {
                    is SerializationException -> {
                        // A kotlinx SerializationException that reaches this catch becomes
                        // ERROR_SERIALIZATION; the text after the colon is empty when the
                        // exception has no message.
                        Resource.Error<T>(
                            message = Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": ${e.message ?: ""}",
                            statusCode = 0
                        ).also {
                            // The record's desc is the capped route, not the full URL or
                            // arguments, so it names only the endpoint that failed.
                            createLogError(
                                crash = Crash(
                                    version = buildConfigInterface.nameVersion,
                                    code_version = buildConfigInterface.codeVersion.toString(),
                                    desc = route.let { r ->
                                        if ((r).length > 256) {
                                            r.slice(0..255)
                                        } else {
                                            r
                                        }
                                    },
                                    dt_error = DataTime.UTCTime,
                                    stacktrace = e.stackTraceToString(),
                                    error_type = ErrorType.Request.name,
                                    assembling_version = buildConfigInterface.nameVersion
                                ),
                                token = token
                            )
                        }
                    }

                    is HttpRequestTimeoutException -> {
                        // A request that exceeds the 30 s request timeout ends here with
                        // ERROR_TIMEOUT.
                        Resource.Error<T>(
                            message = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}",
                            statusCode = 0
                        ).also {
                            createLogError(
                                crash = Crash(
                                    version = buildConfigInterface.nameVersion,
                                    code_version = buildConfigInterface.codeVersion.toString(),
                                    desc = route.let { r ->
                                        if ((r).length > 256) {
                                            r.slice(0..255)
                                        } else {
                                            r
                                        }
                                    },
                                    dt_error = DataTime.UTCTime,
                                    stacktrace = e.stackTraceToString(),
                                    error_type = ErrorType.Request.name,
                                    assembling_version = buildConfigInterface.nameVersion
                                ),
                                token = token
                            )
                        }
                    }

                    is ConnectTimeoutException -> {
                        // Connect timeouts share the ERROR_TIMEOUT prefix with request timeouts,
                        // so only the exception text after the colon tells the two apart.
                        Resource.Error<T>(
                            message = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}",
                            statusCode = 0
                        ).also {
                            createLogError(
                                crash = Crash(
                                    version = buildConfigInterface.nameVersion,
                                    code_version = buildConfigInterface.codeVersion.toString(),
                                    desc = route.let { r ->
                                        if ((r).length > 256) {
                                            r.slice(0..255)
                                        } else {
                                            r
                                        }
                                    },
                                    dt_error = DataTime.UTCTime,
                                    stacktrace = e.stackTraceToString(),
                                    error_type = ErrorType.Request.name,
                                    assembling_version = buildConfigInterface.nameVersion
                                ),
                                token = token
                            )
                        }
                    }

                    else -> {
                        // Any other exception is printed with its class, and its own message
                        // becomes the Error message with no prefix.
                        println("error Exception post")
                        println(e::class)
                        Resource.Error<T>(
                            message = e.message ?: "",
                            statusCode = 0
                        ).also {
                            // For an exception with a null message, the caller gets an Error with
                            // an empty message, while the record still carries the full stack
                            // trace.
                            createLogError(
                                crash = Crash(
                                    version = buildConfigInterface.nameVersion,
                                    code_version = buildConfigInterface.codeVersion.toString(),
                                    desc = route.let {
                                        if ((it).length > 256) {
                                            it.slice(0..255)
                                        } else {
                                            it
                                        }
                                    },
                                    dt_error = DataTime.UTCTime,
                                    stacktrace = e.stackTraceToString(),
                                    error_type = ErrorType.Request.name,
                                    assembling_version = buildConfigInterface.nameVersion
                                ),
                                token = token
                            )
                        }
                    }
                }
            }
        } finally {
            // Runs on every exit, whether a result, an Error or a rethrown cancellation, so each
            // acquired permit is returned exactly once.
            semaphore.release()
        }
    }

    /**
     * Sends a POST to baseUrl + route with an optional body and maps statuses and exceptions with
     * the same branches as get; before that mapping it may save the response's cookies. The
     * annotation silences a compiler warning about an implicit cast to Any.
     */
    @Suppress("IMPLICIT_CAST_TO_ANY")
    suspend inline fun <reified T> post(
        baseUrl: String,
        route: String,
        body: Any?,
        headers: Map<String, Any?> = emptyMap(),
        contentType: ContentType = ContentType.Application.Json,
        ifNeedSaveCookie: Boolean = false
    ): Resource<T> {
        // Unlike get, the URL and body are printed before the permit is taken, so they appear even
        // while the call is still waiting for one.
        println("post url: $baseUrl$route")
        println(body.toString())

        semaphore.acquire()
        try {
            return try {
                httpClient.request {
                    url(baseUrl + route)
                    this.contentType(contentType)
                    headers.forEach {
                        header(it.key, it.value)
                    }

                    // A null body leaves the request without a body; a non-null object is
                    // converted by ContentNegotiation according to contentType.
                    if (body != null) {
                        setBody(body)
                    }
                    // Where the method is set inside the builder does not matter, because the
                    // request is sent only after the block returns.
                    method = HttpMethod.Post
                }.let { response ->
                    if (ifNeedSaveCookie && cookieInterface.getAllCookie().isEmpty()) {
                        // setCookie() parses the response's Set-Cookie headers and each cookie is
                        // wrapped as a SerializableCookie; a response without such headers yields
                        // an empty list.
                        cookieInterface.saveCookie(
                            response.setCookie().map { httpCookie ->
                                CookieInterface.SerializableCookie(httpCookie)
                            }
                        )
                    }
                    // From here the mapping matches get: 2xx gives Success, 401, 400 and other
                    // statuses give reported Errors, and 404 gives an unreported Error.
                    if (response.status.isSuccess()) {
                        Resource.Success<T>(data = response.body<T>(), statusCode = response.status.value)
                    } else when (response.status) {
                        HttpStatusCode.Unauthorized ->
                            Resource.Error<T>(
                                message = Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": ${
                                    response.bodyAsText()
                                }",
                                statusCode = response.status.value
                            ).also {
                                // The permit taken above is still held while this crash report is
                                // sent.
                                createLogError(
                                    crash = Crash(
                                        version = buildConfigInterface.nameVersion,
                                        code_version = buildConfigInterface.codeVersion.toString(),
                                        desc = route.let {
                                            if ((it).length > 256) {
                                                it.slice(0..255)
                                            } else {
                                                it
                                            }
                                        },
                                        dt_error = DataTime.UTCTime,
                                        stacktrace = it.message,
                                        error_type = ErrorType.Request.name,
                                        assembling_version = buildConfigInterface.nameVersion
                                    ),
                                    token = token
                                )
                            }

                        HttpStatusCode.BadRequest ->
                            Resource.Error<T>(
                                message = Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": ${
                                    response.bodyAsText()
                                }",
                                statusCode = response.status.value
                            ).also {
                                // Same record as in the 401 branch; only the message prefix
                                // differs.
                                createLogError(
                                    crash = Crash(
                                        version = buildConfigInterface.nameVersion,
                                        code_version = buildConfigInterface.codeVersion.toString(),
                                        desc = route.let {
                                            if ((it).length > 256) {
                                                it.slice(0..255)
                                            } else {
                                                it
                                            }
                                        },
                                        dt_error = DataTime.UTCTime,
                                        stacktrace = it.message,
                                        error_type = ErrorType.Request.name,
                                        assembling_version = buildConfigInterface.nameVersion
                                    ),
                                    token = token
                                )
                            }

                        // As in get, a 404 is returned without a crash report.
                        HttpStatusCode.NotFound ->
                            Resource.Error<T>(
                                message = Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": ${response.bodyAsText()}",
                                statusCode = response.status.value
                            )

                        else ->
                            Resource.Error<T>(
                                message = Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${response.status.value}): ${response.bodyAsText()}",
                                statusCode = response.status.value
                            ).also {
                                // The numeric status appears in parentheses, for example "(500)"
                                // once the retries have run out.
                                createLogError(
                                    crash = Crash(
                                        version = buildConfigInterface.nameVersion,
                                        code_version = buildConfigInterface.codeVersion.toString(),
                                        desc = route.let {
                                            if ((it).length > 256) {
                                                it.slice(0..255)
                                            } else {
                                                it
                                            }
                                        },
                                        dt_error = DataTime.UTCTime,
                                        stacktrace = it.message,
                                        error_type = ErrorType.Request.name,
                                        assembling_version = buildConfigInterface.nameVersion
                                    ),
                                    token = token
                                )
                            }
                    }
                }
            } catch (e: Exception) {
                // Only the exception message is printed here, while get also prints the URL and
                // the arguments.
                println(e.message)
                // Rethrown before any mapping, so a cancelled post propagates and the finally
                // block still releases the permit.
                if (e is CancellationException) throw e
                // Exceptions map exactly as in get, with statusCode 0 in each Error.
                return when (e) {
                    is SerializationException -> {
                        Resource.Error<T>(
                            message = Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": ${e.message ?: ""}",
                            statusCode = 0
                        ).also {
                            createLogError(
                                crash = Crash(
                                    version = buildConfigInterface.nameVersion,
                                    code_version = buildConfigInterface.codeVersion.toString(),
                                    desc = route.let { r ->
                                        if ((r).length > 256) {
                                            r.slice(0..255)
                                        } else {
                                            r
                                        }
                                    },
                                    dt_error = DataTime.UTCTime,
                                    stacktrace = e.stackTraceToString(),
                                    error_type = ErrorType.Request.name,
                                    assembling_version = buildConfigInterface.nameVersion
                                ),
                                token = token
                            )
                        }
                    }

                    is HttpRequestTimeoutException -> {
                        // ERROR_TIMEOUT when an attempt exceeds the request timeout; the record
                        // carries the full stack trace.
                        Resource.Error<T>(
                            message = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}",
                            statusCode = 0
                        ).also {
                            createLogError(
                                crash = Crash(
                                    version = buildConfigInterface.nameVersion,
                                    code_version = buildConfigInterface.codeVersion.toString(),
                                    desc = route.let { r ->
                                        if ((r).length > 256) {
                                            r.slice(0..255)
                                        } else {
                                            r
                                        }
                                    },
                                    dt_error = DataTime.UTCTime,
                                    stacktrace = e.stackTraceToString(),
                                    error_type = ErrorType.Request.name,
                                    assembling_version = buildConfigInterface.nameVersion
                                ),
                                token = token
                            )
                        }
                    }

                    is ConnectTimeoutException -> {
                        // Shares the ERROR_TIMEOUT prefix with the branch above, as in get.
                        Resource.Error<T>(
                            message = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}",
                            statusCode = 0
                        ).also {
                            createLogError(
                                crash = Crash(
                                    version = buildConfigInterface.nameVersion,
                                    code_version = buildConfigInterface.codeVersion.toString(),
                                    desc = route.let { r ->
                                        if ((r).length > 256) {
                                            r.slice(0..255)
                                        } else {
                                            r
                                        }
                                    },
                                    dt_error = DataTime.UTCTime,
                                    stacktrace = e.stackTraceToString(),
                                    error_type = ErrorType.Request.name,
                                    assembling_version = buildConfigInterface.nameVersion
                                ),
                                token = token
                            )
                        }
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        // An unexpected exception type returns its own message unprefixed, or ""
                        // when it has none.
                        Resource.Error<T>(
                            message = e.message ?: "",
                            statusCode = 0
                        ).also {
                            createLogError(
                                crash = Crash(
                                    version = buildConfigInterface.nameVersion,
                                    code_version = buildConfigInterface.codeVersion.toString(),
                                    desc = route.let {
                                        if ((it).length > 256) {
                                            it.slice(0..255)
                                        } else {
                                            it
                                        }
                                    },
                                    dt_error = DataTime.UTCTime,
                                    stacktrace = e.stackTraceToString(),
                                    error_type = ErrorType.Request.name,
                                    assembling_version = buildConfigInterface.nameVersion
                                ),
                                token = token
                            )
                        }
                    }
                }
            }
        } finally {
            // Returns the permit on every exit path, as in get.
            semaphore.release()
        }
    }


    /**
     * Sends one crash record to baseUrl + createLog. The token goes into Authorization exactly as
     * given, with no scheme prefix. This method throws only the caller's cancellation. Any other
     * exception becomes an Error that has only a message.
     */
    suspend fun createLogError(crash: Crash, token: String): Resource<CrashResponse> {
        return try {
            // Sent with the shared client, so the retry and timeout settings apply, but no
            // semaphore permit is taken; callers inside get, post and submitFormWithBinaryFiles
            // already hold one.
            httpClient.request {
                url(baseUrl + createLog)
                // Prints the target URL and then the header names, not their values.
                println(this.url)
                header(HttpHeaders.Authorization, token)
                println(headers.names())
                this.contentType(ContentType.Application.Json)
                // The map mirrors the Crash fields under the same snake_case keys and is sent
                // through ContentNegotiation as a JSON object; a HashMap has no fixed key order,
                // and a JSON object does not depend on one.
                val body = hashMapOf(
                    "version" to crash.version,
                    "stacktrace" to crash.stacktrace,
                    "desc" to crash.desc,
                    "code_version" to crash.code_version,
                    "assembling_version" to crash.assembling_version,
                    "error_type" to crash.error_type,
                    "dt_error" to crash.dt_error
                )

                setBody(body)
                method = HttpMethod.Post
            }.let { response ->
                if (response.status.isSuccess())
                    // A 2xx response is decoded into CrashResponse and keeps its status code.
                    Resource.Success<CrashResponse>(
                        data = response.body<CrashResponse>(),
                        statusCode = response.status.value
                    )
                else if (response.status == HttpStatusCode.Unauthorized)
                    Resource.Error<CrashResponse>(
                        message = Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": ${response.bodyAsText()}",
                        statusCode = response.status.value
                    )
                else if (response.status == HttpStatusCode.BadRequest)
                    Resource.Error<CrashResponse>(
                        message = Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": ${response.bodyAsText()}",
                        statusCode = response.status.value
                    )
                else
                    Resource.Error<CrashResponse>(
                        message = Resource.ErrorsRequest.ERROR_UNKNOWN.desc + ": ${response.bodyAsText()}",
                        statusCode = response.status.value
                    )
            }
        } catch (e: Exception) {
            // Cancellation passes through; any other exception becomes the message-only Error
            // described above.
            if (e is CancellationException) throw e
            // No statusCode argument is given, so this Error takes the default that Resource.Error
            // declares.
            Resource.Error(
                message = e.message ?: ""
            )
        }
    }


    /**
     * Posts the given parts as a multipart form to baseUrl + route, under the same semaphore, and
     * maps statuses and exceptions with the same branches as get; an empty list sends a multipart
     * body with no parts.
     */
    suspend inline fun <reified T> submitFormWithBinaryFiles(
        baseUrl: String,
        route: String,
        headers: Map<String, Any?> = emptyMap(),
        arguments: List<PartData> = emptyList(),
        contentType: ContentType = ContentType.Application.Json
    ): Resource<T> {
        // Same permit rule as get: taken before the try and returned in finally.
        semaphore.acquire()
        try {
            // Debug output of the URL, the free permits and the parts list.
            println("get url $baseUrl$route")
            println(semaphore.availablePermits)
            println("args: $arguments")

            return try {
                httpClient.request {
                    method = HttpMethod.Post
                    // MultiPartFormDataContent is already outgoing content, so ContentNegotiation
                    // leaves it as is; each PartData in arguments becomes one part of the form.
                    setBody(
                        MultiPartFormDataContent(
                            arguments
                        )
                    )
                    url(baseUrl + route)
                    this.contentType(contentType)
                    headers.forEach {
                        header(it.key, it.value)
                    }
                }.let { response ->
                    if (response.status.isSuccess()) {
                        // A 2xx body is decoded into T; a decoding failure reaches the catch
                        // below.
                        Resource.Success<T>(data = response.body<T>(), statusCode = response.status.value)
                    } else when (response.status) {
                        HttpStatusCode.Unauthorized ->
                            Resource.Error<T>(
                                message = Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": ${response.bodyAsText()}",
                                statusCode = response.status.value
                            ).also {
                                // A 401 is reported with the capped route and the Error's message,
                                // as in get.
                                createLogError(
                                    crash = Crash(
                                        version = buildConfigInterface.nameVersion,
                                        code_version = buildConfigInterface.codeVersion.toString(),
                                        desc = route.let {
                                            if ((it).length > 256) {
                                                it.slice(0..255)
                                            } else {
                                                it
                                            }
                                        },
                                        dt_error = DataTime.UTCTime,
                                        stacktrace = it.message,
                                        error_type = ErrorType.Request.name,
                                        assembling_version = buildConfigInterface.nameVersion
                                    ),
                                    token = token
                                )
                            }

                        HttpStatusCode.BadRequest ->
                            Resource.Error<T>(
                                message = Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": ${response.bodyAsText()}",
                                statusCode = response.status.value
                            ).also {
                                // A 400 gives ERROR_NOT_VALID_TOKEN and the same kind of record.
                                createLogError(
                                    crash = Crash(
                                        version = buildConfigInterface.nameVersion,
                                        code_version = buildConfigInterface.codeVersion.toString(),
                                        desc = route.let {
                                            if ((it).length > 256) {
                                                it.slice(0..255)
                                            } else {
                                                it
                                            }
                                        },
                                        dt_error = DataTime.UTCTime,
                                        stacktrace = it.message,
                                        error_type = ErrorType.Request.name,
                                        assembling_version = buildConfigInterface.nameVersion
                                    ),
                                    token = token
                                )
                            }

                        // A 404 is returned without a report here as well.
                        HttpStatusCode.NotFound ->
                            Resource.Error<T>(
                                message = Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": ${response.bodyAsText()}",
                                statusCode = response.status.value
                            )

                        else ->
                            Resource.Error<T>(
                                message = Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${response.status.value}): ${response.bodyAsText()}",
                                statusCode = response.status.value
                            ).also {
                                // Other statuses, including 5xx left after retries, give
                                // ERROR_UNKNOWN with the numeric code and are reported.
                                createLogError(
                                    crash = Crash(
                                        version = buildConfigInterface.nameVersion,
                                        code_version = buildConfigInterface.codeVersion.toString(),
                                        desc = route.let {
                                            if ((it).length > 256) {
                                                it.slice(0..255)
                                            } else {
                                                it
                                            }
                                        },
                                        dt_error = DataTime.UTCTime,
                                        stacktrace = it.message,
                                        error_type = ErrorType.Request.name,
                                        assembling_version = buildConfigInterface.nameVersion
                                    ),
                                    token = token
                                )
                            }
                    }
                }
            } catch (e: Exception) {
                // Prints the URL, the parts and the exception message before the cancellation
                // check.
                println("$baseUrl$route")
                println(arguments)
                println(e.message)
                // Rethrown so that cancelling an upload stops it instead of returning an Error;
                // the finally block still frees the permit.
                if (e is CancellationException) throw e
                // Exception mapping matches get and post, with statusCode 0 in every Error.
                return when (e) {
                    is SerializationException -> {
                        Resource.Error<T>(
                            message = Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": ${e.message ?: ""}",
                            statusCode = 0
                        ).also {
                            createLogError(
                                crash = Crash(
                                    version = buildConfigInterface.nameVersion,
                                    code_version = buildConfigInterface.codeVersion.toString(),
                                    desc = route.let { r ->
                                        if ((r).length > 256) {
                                            r.slice(0..255)
                                        } else {
                                            r
                                        }
                                    },
                                    dt_error = DataTime.UTCTime,
                                    stacktrace = e.stackTraceToString(),
                                    error_type = ErrorType.Request.name,
                                    assembling_version = buildConfigInterface.nameVersion
                                ),
                                token = token
                            )
                        }
                    }

                    is HttpRequestTimeoutException -> {
                        // Uploads that exceed the 30 s request timeout on their last attempt end
                        // here.
                        Resource.Error<T>(
                            message = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}",
                            statusCode = 0
                        ).also {
                            createLogError(
                                crash = Crash(
                                    version = buildConfigInterface.nameVersion,
                                    code_version = buildConfigInterface.codeVersion.toString(),
                                    desc = route.let { r ->
                                        if ((r).length > 256) {
                                            r.slice(0..255)
                                        } else {
                                            r
                                        }
                                    },
                                    dt_error = DataTime.UTCTime,
                                    stacktrace = e.stackTraceToString(),
                                    error_type = ErrorType.Request.name,
                                    assembling_version = buildConfigInterface.nameVersion
                                ),
                                token = token
                            )
                        }
                    }

                    is ConnectTimeoutException -> {
                        // Same ERROR_TIMEOUT prefix as the request timeout branch.
                        Resource.Error<T>(
                            message = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}",
                            statusCode = 0
                        ).also {
                            createLogError(
                                crash = Crash(
                                    version = buildConfigInterface.nameVersion,
                                    code_version = buildConfigInterface.codeVersion.toString(),
                                    desc = route.let { r ->
                                        if ((r).length > 256) {
                                            r.slice(0..255)
                                        } else {
                                            r
                                        }
                                    },
                                    dt_error = DataTime.UTCTime,
                                    stacktrace = e.stackTraceToString(),
                                    error_type = ErrorType.Request.name,
                                    assembling_version = buildConfigInterface.nameVersion
                                ),
                                token = token
                            )
                        }
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        // Any other exception returns its own message, or "" when it has none, and
                        // the full stack trace goes to the record.
                        Resource.Error<T>(
                            message = e.message ?: "",
                            statusCode = 0
                        ).also {
                            createLogError(
                                crash = Crash(
                                    version = buildConfigInterface.nameVersion,
                                    code_version = buildConfigInterface.codeVersion.toString(),
                                    desc = route.let {
                                        if ((it).length > 256) {
                                            it.slice(0..255)
                                        } else {
                                            it
                                        }
                                    },
                                    dt_error = DataTime.UTCTime,
                                    stacktrace = e.stackTraceToString(),
                                    error_type = ErrorType.Request.name,
                                    assembling_version = buildConfigInterface.nameVersion
                                ),
                                token = token
                            )
                        }
                    }
                }
            }
        } finally {
            // Returns the permit on every exit, so the semaphore count stays balanced.
            semaphore.release()
        }
    }
}
