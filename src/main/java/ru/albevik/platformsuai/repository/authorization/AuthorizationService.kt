/*
 * Sends the app's sign-in, profile, avatar and logout requests through the shared HTTP client held
 * by postman and turns every outcome into a Resource. Each method takes a permit from
 * postman.semaphore before its request and gives it back on every exit, so all of these calls
 * count against one shared limit on concurrent requests. A 2xx answer is decoded into the method's
 * result type and wrapped in Resource.Success with the HTTP code. Any other status becomes a
 * Resource.Error whose message starts with an ErrorsRequest description. Exceptions other than
 * coroutine cancellation become a Resource.Error with status 0. In the methods written out here,
 * every failure except a 404 answer is also sent to postman.createLogError as a Crash built from
 * the build version, the request path and the current UTC time.
 */
package ru.albevik.platformsuai.repository.authorization

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.ParametersBuilder
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.setCookie
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.authorization.Logout
import ru.albevik.platformsuai.data.authorization.ProGuapAuthentication
import ru.albevik.platformsuai.data.authorization.User
import ru.albevik.platformsuai.data.authorization.UserData
import ru.albevik.platformsuai.data.authorization.UserPhoto
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.CookieInterface
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

/**
 * Holds no mutable state of its own. The client, semaphore, cookie store, build info and crash-log
 * token all come from the injected postman, so services that share one Postman also share one pool
 * of permits.
 */
class AuthorizationService(
    private val postman: Postman
) {

    /**
     * Host for the single-sign-on token endpoint, which only authorizationUserFromProGuap joins
     * with authProGuap. Every other request is built as baseUrl plus one of the relative paths
     * below, so those paths have no leading slash and baseUrl keeps its trailing one.
     */
    private val baseProGuapUrl = "https://sso.campus.example:8443/"
    private val authProGuap = "realms/master/protocol/openid-connect/token/"

    private val baseUrl = "https://mobile.campus.example/"
    /**
     * auth serves two requests: alone it is the password login path, and with accessTag appended
     * it is the token login path used by authorizationUserOnToken.
     */
    private val auth = "auth/login/"
    private val accessTag = "access/"

    /**
     * getPhoto is the profile path. loadUser passes it alone, while getUserWithPhoto appends
     * shortTag and then the user id, so the id 42 makes the path end in short/42.
     */
    private val getPhoto = "users/profile/"
    private val shortTag = "short/"

    /**
     * getAvatar is followed directly by the user id in putUserPhoto, and authLogout is requested
     * with GET by logout.
     */
    private val getAvatar = "users/avatar/"
    private val authLogout = "auth/logout/"


    /**
     * Password login: posts the username and password as a JSON object and decodes a User on a 2xx
     * answer. Only the body's key names are printed, so the credential values stay out of the
     * output.
     */
    suspend fun authorizationUserFromPassword(userData: UserData): Resource<User> {
        val url = baseUrl + auth
        val json = ContentType.Application.Json
        val body = mapOf("username" to userData.username, "password" to userData.password)
        val headers = mapOf<String, String>()
        // Cookies from this response are not stored
        val saveCookie = false
        println("post url: ${url}")
        println(body.keys)

        // withPermit suspends until a permit is free and releases it when the block ends, whether
        // by value or by exception. The value of the try/catch expression inside becomes the
        // method's result.
        return postman.semaphore.withPermit {
            try {
                // The JSON content type is set in the builder before the map body, so the client
                // knows how to send the map.
                val response: HttpResponse = postman.httpClient.post(urlString = url) {
                    contentType(json)
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                    setBody<Any>(body)
                }
                if (saveCookie && postman.cookieInterface.getAllCookie().isEmpty())
                    postman.cookieInterface.saveCookie(response.setCookie().map { CookieInterface.SerializableCookie(it) })
                // Only 2xx counts as success. response.body<User>() runs inside the try, so any
                // failure while decoding the body ends in the catch below instead of leaving the
                // method.
                if (response.status.isSuccess()) {
                    Resource.Success(response.body<User>(), response.status.value)
                } else {
                    // when compares HttpStatusCode objects, and Ktor compares them by numeric
                    // value, so a 401 with any reason phrase still takes the Unauthorized branch.
                    when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            // The response text follows the description and a colon: a 401 with
                            // body denied gives the ERROR_USER_CREDENTIALS description, then ":
                            // denied". The same text is the Crash stacktrace, because this path
                            // has no exception.
                            val errorText =
                                Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + response.bodyAsText()
                            // The Crash desc is the request path cut to 256 characters with take.
                            // auth is far shorter than that, so it goes in whole. The report is
                            // sent with postman.token, not with anything from this request.
                            postman.createLogError(
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    desc = auth.take(256),
                                    dt_error = DataTime.UTCTime,
                                    error_type = ErrorType.Request.name,
                                    stacktrace = errorText,
                                    version = postman.buildConfigInterface.nameVersion
                                ),
                                postman.token
                            )
                            Resource.Error(
                                message = errorText,
                                statusCode = response.status.value
                            )
                        }

                        // A 400 is labelled with ERROR_NOT_VALID_TOKEN. Its message and report are
                        // built the same way as in the 401 branch.
                        HttpStatusCode.BadRequest -> {
                            val errorText =
                                Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + response.bodyAsText()
                            postman.createLogError(
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    desc = auth.take(256),
                                    dt_error = DataTime.UTCTime,
                                    error_type = ErrorType.Request.name,
                                    stacktrace = errorText,
                                    version = postman.buildConfigInterface.nameVersion
                                ),
                                postman.token
                            )
                            Resource.Error(
                                message = errorText,
                                statusCode = response.status.value
                            )
                        }

                        // A 404 is returned without a Crash report, though its message still
                        // carries the body text.
                        HttpStatusCode.NotFound -> {
                            val errorText =
                                Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + response.bodyAsText()
                            Resource.Error(
                                message = errorText,
                                statusCode = response.status.value
                            )
                        }

                        else -> {
                            // Unknown statuses put the numeric code in parentheses before the
                            // colon. A 503 with an empty body gives the ERROR_UNKNOWN description
                            // followed by "(503): " and nothing more.
                            val errorText =
                                Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${response.status.value}): " + response.bodyAsText()
                            postman.createLogError(
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    desc = auth.take(256),
                                    dt_error = DataTime.UTCTime,
                                    error_type = ErrorType.Request.name,
                                    stacktrace = errorText,
                                    version = postman.buildConfigInterface.nameVersion
                                ),
                                postman.token
                            )
                            Resource.Error(
                                message = errorText,
                                statusCode = response.status.value
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown before anything else, so a cancelled caller's coroutine
                // stops instead of receiving an error Resource. withPermit still releases the
                // permit on the way out.
                if (e is CancellationException) throw e
                println(e.message)
                // Each branch pairs a message built from an ErrorsRequest description and
                // e.message (empty when null) with a Crash whose stacktrace is the full exception
                // trace. The status 0 marks that no HTTP answer was read.
                when (e) {
                    is SerializationException -> {
                        val errorText = Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": " + (e.message ?: "")

                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                desc = auth.take(256),
                                dt_error = DataTime.UTCTime,
                                error_type = ErrorType.Request.name,
                                stacktrace = e.stackTraceToString(),
                                version = postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        Resource.Error(message = errorText, statusCode = 0)
                    }
                    is HttpRequestTimeoutException -> {
                        val errorText = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: "")

                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                desc = auth.take(256),
                                dt_error = DataTime.UTCTime,
                                error_type = ErrorType.Request.name,
                                stacktrace = e.stackTraceToString(),
                                version = postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        Resource.Error(message = errorText, statusCode = 0)
                    }
                    is ConnectTimeoutException -> {
                        // The request timeout and the connect timeout both map to ERROR_TIMEOUT,
                        // so a caller cannot tell them apart from the message prefix.
                        val errorText = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: "")

                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                desc = auth.take(256),
                                dt_error = DataTime.UTCTime,
                                error_type = ErrorType.Request.name,
                                stacktrace = e.stackTraceToString(),
                                version = postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        Resource.Error(message = errorText, statusCode = 0)
                    }
                    else -> {
                        // Any other exception keeps only its own message, with no ErrorsRequest
                        // prefix. Its class is printed to help identify it.
                        println("error Exception post")
                        println(e::class)

                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                desc = auth.take(256),
                                dt_error = DataTime.UTCTime,
                                error_type = ErrorType.Request.name,
                                stacktrace = e.stackTraceToString(),
                                version = postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        Resource.Error(message = e.message ?: "", statusCode = 0)
                    }
                }
            }
        }
    }

    // ProGuap login request: sends the credentials, maps the HTTP answer
    // to a Resource and logs failures, guarded by the postman's semaphore.
    suspend fun authorizationUserFromProGuap(
        userData: UserData,
    ): Resource<ProGuapAuthentication> {
        // These are the fields of an OAuth 2.0 password grant: username, password, grant_type set
        // to password, and a client_id. FormDataContent sends them as an
        // application/x-www-form-urlencoded body.
        val parametersForm = ParametersBuilder()
        parametersForm.append("username", userData.username)
        parametersForm.append("password", userData.password)
        parametersForm.append("grant_type", "password")
        parametersForm.append("client_id", "CLIENT_ID_PLACEHOLDER")
        val formData = FormDataContent(parametersForm.build())
        val tokenA: Map<String, Any> = emptyMap()
        val type = ContentType.Application.FormUrlEncoded
        println("post url: $baseProGuapUrl$authProGuap")
        println(formData)
        val semaphore = this@AuthorizationService.postman.semaphore
        val send = false
        // The permit is taken by hand here, outside the try, and released in the finally below. It
        // is therefore freed after success and after any thrown exception, but not released when
        // acquire itself never completed.
        semaphore.acquire()
        return try {
            // The URL is set inside the builder as the SSO host followed by the token path, rather
            // than passed as urlString.
            val response: HttpResponse = postman.httpClient.post {
                url("$baseProGuapUrl$authProGuap")
                contentType(type)
                tokenA.forEach { (key, value) -> header(key, value) }
                setBody(formData)
            }
            if (send && postman.cookieInterface.getAllCookie()
                    .isEmpty()
            ) {//save the cookies received on authorization
                postman.cookieInterface.saveCookie(
                    response.setCookie().map { CookieInterface.SerializableCookie(it) }
                )
            }
            // On a 2xx answer the body is decoded as ProGuapAuthentication, and the status code is
            // kept alongside it.
            if (response.status.isSuccess()) {
                Resource.Success(
                    response.body<ProGuapAuthentication>(),
                    response.status.value
                )
            } else {
                // errorCode is read once and used both inside the unknown-status message and as
                // the error's status.
                val errorCode = response.status.value
                when (response.status) {
                    // Each logging branch builds the Error first and reports it in also, so the
                    // Crash stacktrace is exactly the error message and the Error stays the branch
                    // value. Crash gets its arguments by position, so their order must follow
                    // Crash's constructor. The length check with slice(0..255) keeps the first 256
                    // characters, the same result as take(256).
                    HttpStatusCode.Unauthorized -> {
                        Resource.Error<ProGuapAuthentication>(
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${
                                response.bodyAsText()
                            }",
                            errorCode
                        ).also { error ->
                            val crash = Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (authProGuap.length > 256) authProGuap.slice(0..255) else authProGuap,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion
                            )
                            postman.createLogError(
                                crash,
                                postman.token
                            )
                        }
                    }

                    // A 400 maps to ERROR_NOT_VALID_TOKEN and is reported the same way as the 401
                    // case.
                    HttpStatusCode.BadRequest -> {
                        Resource.Error<ProGuapAuthentication>(
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${
                                response.bodyAsText()
                            }",
                            errorCode
                        ).also { error ->
                            val crash = Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (authProGuap.length > 256) authProGuap.slice(0..255) else authProGuap,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion
                            )
                            postman.createLogError(
                                crash,
                                postman.token
                            )
                        }
                    }
                    // A 404 returns directly with no also block, so it is never reported.
                    HttpStatusCode.NotFound -> Resource.Error<ProGuapAuthentication>(
                        "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${
                            response.bodyAsText()
                        }",
                        errorCode
                    )

                    else -> {
                        // Other statuses embed the code: a 500 with body x gives the ERROR_UNKNOWN
                        // description, then "(500): x".
                        Resource.Error<ProGuapAuthentication>(
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}($errorCode): ${
                                response.bodyAsText()
                            }",
                            errorCode
                        ).also { error ->
                            val crash = Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (authProGuap.length > 256) authProGuap.slice(0..255) else authProGuap,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion
                            )
                            postman.createLogError(
                                crash,
                                postman.token
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown here, and the finally below still returns the permit.
            if (e is CancellationException) throw e
            println(e.message)
            // Every branch below reports the full stack trace, while the Error's message uses only
            // e.message, read as empty when null.
            when (e) {
                is SerializationException -> Resource.Error<ProGuapAuthentication>(
                    "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${
                        e.message ?: ""
                    }",
                    0
                ).also { error ->
                    val crash = Crash(
                        postman.buildConfigInterface.nameVersion,
                        postman.buildConfigInterface.codeVersion.toString(),
                        if (authProGuap.length > 256) authProGuap.slice(0..255) else authProGuap,
                        DataTime.UTCTime,
                        ErrorType.Request.name,
                        e.stackTraceToString(),
                        postman.buildConfigInterface.nameVersion
                    )
                    postman.createLogError(
                        crash,
                        postman.token
                    )
                }

                is HttpRequestTimeoutException -> {
                    Resource.Error<ProGuapAuthentication>(
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${
                            e.message ?: ""
                        }",
                        0
                    ).also { error ->
                        val crash = Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if (authProGuap.length > 256) authProGuap.slice(0..255) else authProGuap,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            e.stackTraceToString(),
                            postman.buildConfigInterface.nameVersion
                        )
                        postman.createLogError(
                            crash,
                            postman.token
                        )
                    }
                }

                is ConnectTimeoutException -> {
                    // The connect timeout shares the ERROR_TIMEOUT prefix with the request timeout
                    // above.
                    Resource.Error<ProGuapAuthentication>(
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${
                            e.message ?: ""
                        }",
                        0
                    ).also { error ->
                        val crash = Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if (authProGuap.length > 256) authProGuap.slice(0..255) else authProGuap,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            e.stackTraceToString(),
                            postman.buildConfigInterface.nameVersion
                        )
                        postman.createLogError(
                            crash,
                            postman.token
                        )
                    }
                }

                else -> {
                    // Unrecognised exceptions keep their bare message with no prefix, and their
                    // class is printed.
                    println("error Exception post")
                    println(e::class)
                    Resource.Error<ProGuapAuthentication>(
                        e.message ?: "",
                        0
                    ).also { error ->
                        val crash = Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if (authProGuap.length > 256) authProGuap.slice(0..255) else authProGuap,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            e.stackTraceToString(),
                            postman.buildConfigInterface.nameVersion
                        )
                        postman.createLogError(
                            crash,
                            postman.token
                        )
                    }
                }
            }
        } finally {
            // Runs after every path, including the rethrown cancellation, so the permit taken
            // before the try is always given back.
            semaphore.release()
        }
    }


    // Exchanges an access token for the authorized user, mapping HTTP and transport
    // failures to a Resource.Error and reporting most of them as crashes.
    suspend fun authorizationUserOnToken(token: String): Resource<User> {
        // endPoint is the login path followed by accessTag. It is also the Crash desc when this
        // request fails.
        var endPoint = auth + accessTag

        // The token travels in the JSON body under access_token, not in a header.
        val body: Any? = hashMapOf("access_token" to token)
        val userParam: Map<String, String> = emptyMap()
        val contentType = ContentType.Application.Json
        val saveCookie = false

        println("post url: $baseUrl$endPoint")
        // Only the key name is printed, so the token value does not appear in the output.
        println((body as? Map<*, *>)?.keys)

        return postman.semaphore.withPermit {

            try {
                // The request is assembled in an HttpRequestBuilder with the URL, JSON content
                // type, body and POST method, then sent through postman.httpClient by
                // HttpStatement.execute.
                var response: HttpResponse = HttpStatement(HttpRequestBuilder().apply {
                    url(baseUrl + endPoint)
                    contentType(contentType)

                    userParam.forEach { (key, value) -> header(key, value) }

                    if (body != null) setBody(body)

                    method = HttpMethod.Post
                }, postman.httpClient).execute()

                // Response cookies are stored only when enabled and none are stored yet.
                if (saveCookie && postman.cookieInterface.getAllCookie().isEmpty()) {
                    postman.cookieInterface.saveCookie(
                        response.setCookie().map { CookieInterface.SerializableCookie(it) }
                    )
                }

                // The failure case is checked first: the status picks the message prefix, then one
                // Error is built for every non-2xx status.
                if (!response.status.isSuccess()) {
                    val errorCode = response.status.value

                    // bodyAsText is read only in the chosen branch. An unknown 418 gives the
                    // ERROR_UNKNOWN description, then "(418): " and the body.
                    val message = when(response.status) {
                        HttpStatusCode.Unauthorized -> Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + response.bodyAsText()
                        HttpStatusCode.BadRequest -> Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + response.bodyAsText()
                        HttpStatusCode.NotFound -> Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + response.bodyAsText()
                        else -> Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${response.status.value})" + ": " + response.bodyAsText()
                    }
                    Resource.Error<User>(
                        message,
                        errorCode
                    ).also { error ->
                        // A missing resource is not reported as a crash.
                        if (response.status != HttpStatusCode.NotFound) {
                            // desc is endPoint cut to its first 256 characters. stacktrace is the
                            // error message, because there is no exception trace on this path.
                            val crash = Crash(
                                assembling_version = postman.buildConfigInterface.nameVersion,
                                code_version = postman.buildConfigInterface.codeVersion.toString(),
                                desc = endPoint.let { if (it.length > 256) it.slice(0..255) else it },
                                dt_error = DataTime.UTCTime,
                                error_type = ErrorType.Request.name,
                                stacktrace = error.message,
                                version = postman.buildConfigInterface.nameVersion
                            )
                            postman.createLogError(crash, postman.token)
                        }
                    }

                } else {

                    // Decoding happens inside the try, so a body that does not fit User becomes an
                    // error from the catch.
                    val user = response.body<User>()
                    Resource.Success<User>(
                        user,
                        response.status.value
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                println(e.message)

                val message: String

                // The when only chooses the Error's text. Unlike the HTTP path, every exception of
                // any type is then reported once by the shared Crash below.
                val error = when (e) {
                    is SerializationException -> {
                        message = e.message ?: ""
                        Resource.Error<User>(
                            Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": " + message,
                            0
                        )
                    }

                    is HttpRequestTimeoutException -> {
                        message = e.message ?: ""
                        Resource.Error<User>(
                            Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + message,
                            0
                        )
                    }

                    is ConnectTimeoutException -> {
                        message = e.message ?: ""
                        Resource.Error<User>(
                            Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + message,
                            0
                        )
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        message = e.message ?: ""
                        Resource.Error<User>(
                            message,
                            0
                        )
                    }
                }
                // Built after the when so that one report covers all exception types, with the
                // full trace of e as its stacktrace.
                val crash = Crash(
                    assembling_version = postman.buildConfigInterface.nameVersion,
                    code_version = postman.buildConfigInterface.codeVersion.toString(),
                    desc = endPoint.let { if (it.length > 256) it.slice(0..255) else it },
                    dt_error = DataTime.UTCTime,
                    error_type = ErrorType.Request.name,
                    stacktrace = e.stackTraceToString(),
                    version = postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
                // error is the value of the catch block, and so of withPermit, which returns it to
                // the caller.
                error
            }
        }
    }

    // The signed-in user's full profile, found by the token alone.
    suspend fun loadUser(token: String): Resource<User> =
        postman.get(baseUrl, getPhoto, mapOf(HttpHeaders.Authorization to token))

    /**
     * Fetches a user's short profile with photo by id, sending the token as the Authorization
     * header on a GET.
     */
    suspend fun getUserWithPhoto(
        userId: String,
        token: String
    ): Resource<UserPhoto> {
        val url = baseUrl
        // path holds everything after baseUrl and doubles as the Crash desc: for the id 7 it ends
        // in short/7.
        val path = "$getPhoto$shortTag$userId"
        val headers = mapOf(HttpHeaders.Authorization to token)
        val body = emptyMap<String, String?>()
        val contentType = ContentType.Application.Json
        // output is a val assigned once from the inner try expression, so every catch clause must
        // yield a Resource<UserPhoto>.
        val output: Resource<UserPhoto>
        val semaphore = postman.semaphore

        // Reports the failure to the crash log and returns it as an error resource
        suspend fun failTo(
            errorMessage: String,
            errorStacktrace: String,
            code: Int = 0,
        ): Resource<UserPhoto> {
            // The Crash desc is the path cut to 256 characters. IntRange(0, 255) is the same range
            // as 0..255.
            val crash = Crash(
                assembling_version = postman.buildConfigInterface.nameVersion,
                code_version = postman.buildConfigInterface.codeVersion.toString(),
                desc = path.let {
                    if (it.length > 256) it.slice(IntRange(0, 255)) else it
                },
                dt_error = DataTime.UTCTime,
                error_type = ErrorType.Request.name,
                stacktrace = errorStacktrace,
                version = postman.buildConfigInterface.nameVersion
            )

            postman.createLogError(crash, postman.token)
            // code defaults to 0, which marks that no HTTP answer was received. Only the non-2xx
            // branch passes a real status.
            return Resource.Error(errorMessage, code)
        }
        // acquire sits outside the outer try, so the finally releases only a permit that was
        // actually taken.
        semaphore.acquire()
        try {
            println("get url $url$path")
            println(postman.semaphore.availablePermits)
            println("args: $body")
            // Kotlin tries catch clauses in order, so the three specific exception types are
            // handled before the general Exception clause.
            output = try {

                val response = this.postman.httpClient.get(url + path) {
                    this.contentType(contentType)
                    body.forEach { this.parameter(it.key, it.value) }
                    headers.forEach { this.header(it.key, it.value) }
                }
                if (response.status.isSuccess()) {
                    val user = response.body<UserPhoto>()
                    Resource.Success(user, response.status.value)
                } else {
                    val status = response.status
                    // The when yields only the prefix, and the response text is appended once
                    // after it. A 400 with body x gives the ERROR_NOT_VALID_TOKEN description,
                    // then ": x".
                    val errorMessage = when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: "
                        }

                        HttpStatusCode.BadRequest -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: "
                        }

                        HttpStatusCode.NotFound -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: "
                        }

                        else -> {
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${status.value}): "
                        }
                    } + response.bodyAsText()
                    val error = Resource.Error<UserPhoto>(errorMessage, response.status.value)
                    // A missing user is not reported to the crash log
                    if (status == HttpStatusCode.NotFound) {
                        error
                    } else {
                        // For statuses other than 404, the message is both the returned message
                        // and the Crash stacktrace, and the HTTP code replaces failTo's default of
                        // 0.
                        failTo(error.message ?: "", error.message, response.status.value)
                    }
                }
            } catch (e: SerializationException) {
                println(url + path)
                println(body)

                println(e.message)
                failTo(
                    "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                    e.stackTraceToString()
                )

            } catch (e: HttpRequestTimeoutException) {
                println(url + path)
                println(body)

                println(e.message)
                failTo(
                    "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                    e.stackTraceToString()
                )

            } catch (e: ConnectTimeoutException) {
                println(url + path)
                println(body)

                println(e.message)
                failTo(
                    "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                    e.stackTraceToString()
                )

            } catch (e: Exception) {
                // Cancellation is rethrown here, and the outer finally still releases the permit.
                if (e is CancellationException) throw e
                println(url + path)
                println(body)

                println(e.message)
                println("error Exception post")
                println(e::class)

                failTo(
                    e.message ?: "",
                    e.stackTraceToString()
                )

            }

        } finally {
            semaphore.release()
        }
        // output is returned only after the finally has released the permit.
        return output
    }
    /**
     * Ends the session on the server with a GET that carries the token as Authorization, and
     * decodes a Logout on a 2xx answer.
     */
    suspend fun logout(
        token: String
    ): Resource<Logout> {

        // Mutable maps that the request builder below reads: the token goes in as the
        // Authorization header.
        val headers = mutableMapOf<String, String>()
        headers[HttpHeaders.Authorization] = token
        val queryParams = mutableMapOf<String, Any?>()
        val contentType = ContentType.Application.Json
        val semaphore = postman.semaphore

        // ограничиваем семафором количество одновременно выполняющихся Get запросов
        semaphore.acquire()

        // The try expression is the return value, and its finally releases the permit taken just
        // above on every exit.
        return try {

            println("get url $baseUrl$authLogout")
            println(postman.semaphore.availablePermits)
            println("args: $queryParams")


            val response = postman
                .httpClient
                .get {
                    url("$baseUrl$authLogout")
                    contentType(contentType)
                    // Null parameter values are skipped instead of being sent.
                    queryParams.forEach { (key, value) ->
                        value?.let { parameter(key, it) }
                    }
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                }

            if (response.status.isSuccess()) {
                val data = response.body<Logout>()
                Resource.Success(data, statusCode = response.status.value)
            } else {
                val code = response.status.value
                // Same prefix mapping as the other methods, with the code in parentheses only for
                // unknown statuses.
                val message = when (response.status) {
                    HttpStatusCode.Unauthorized -> Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + response.bodyAsText()
                    HttpStatusCode.BadRequest -> Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + response.bodyAsText()
                    HttpStatusCode.NotFound -> Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + response.bodyAsText()
                    else -> Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${code}): " + response.bodyAsText()
                }

                val error = Resource.Error<Logout>(message, statusCode = code)

                // A 404 is returned without a report. Every other status is reported with the
                // message as the stacktrace.
                if (response.status != HttpStatusCode.NotFound) {
                    postman.createLogError(
                        Crash(
                            assembling_version = postman.buildConfigInterface.nameVersion,
                            code_version = postman.buildConfigInterface.codeVersion.toString(),
                            desc = if (authLogout.length > 256) authLogout.slice(0..255) else authLogout,
                            dt_error = DataTime.UTCTime,
                            error_type = ErrorType.Request.name,
                            stacktrace = error.message,
                            version = postman.buildConfigInterface.nameVersion,
                        ), token = postman.token
                    )
                }

                error
            }

        } catch (e: Exception) {
            // Cancellation is rethrown here, and the finally still releases the permit.
            if (e is CancellationException) throw e
            println("$baseUrl$authLogout")
            println("$queryParams")
            println(e.message)

            // The two timeout types share one branch that gives the ERROR_TIMEOUT prefix. This
            // when only picks the text, and one Crash below reports every exception.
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
            // Status 0 marks that no HTTP answer was read.
            val error = Resource.Error<Logout>(message, statusCode = 0)

            postman.createLogError(
                Crash(
                    assembling_version = postman.buildConfigInterface.nameVersion,
                    code_version = postman.buildConfigInterface.codeVersion.toString(),
                    desc = if (authLogout.length > 256) authLogout.slice(0..255) else authLogout,
                    dt_error = DataTime.UTCTime,
                    error_type = ErrorType.Request.name,
                    stacktrace = e.stackTraceToString(),
                    version = postman.buildConfigInterface.nameVersion,
                ), token = postman.token
            )
            error
        } finally {
            semaphore.release()
        }
    }
    // Uploads the user's avatar as multipart form data; failed requests are reported to the crash log.
    suspend fun putUserPhoto(userId: String, token:String, byteArray: ByteArray, filename: String
    ): Resource<String> {
        // url holds only the relative path, the avatar path followed by the id. baseUrl is
        // prepended at the request, and the relative form is used as the Crash desc.
        val url = getAvatar + userId
        // One multipart part named avatar carries the raw bytes, with its own Content-Type of
        // image/jpeg and a Content-Disposition that names the file. The parts are separated by the
        // fixed boundary WebAppBoundary.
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
        // contentType holds the Authorization header with the token, added in the loop inside the
        // request builder.
        val contentType = mapOf<String, String>(
            HttpHeaders.Authorization to token,
        )
        val contentTypeNew = ContentType.Application.Json
        val cookies = false

        println("post url: $baseUrl$url")
        println(multiPartFormData)

        // withPermit is inline, so the returns inside it leave putUserPhoto directly, and its
        // try/finally still releases the permit on those returns.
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

                // On a 2xx answer the body is read as a String through the response's call.
                if (httpResponse.status.isSuccess()) {
                    return Resource.Success(
                        data = httpResponse.call.body(),
                        statusCode = httpResponse.status.value
                    )
                } else {
                    // On an HTTP failure, the status is the HTTP code. Every exception branch below
                    // sets it to 0, so 0 means no response was received.
                    val resource = Resource.Error<String>(
                        message = when (httpResponse.status) {
                            HttpStatusCode.Unauthorized -> "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${httpResponse.bodyAsText()}"
                            HttpStatusCode.BadRequest -> "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${httpResponse.bodyAsText()}"
                            HttpStatusCode.NotFound -> "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${httpResponse.bodyAsText()}"
                            else -> {
                                "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${httpResponse.status.value}): ${httpResponse.bodyAsText()}"
                            }
                        }, statusCode = httpResponse.status.value
                    )
                    if (httpResponse.status != HttpStatusCode.NotFound)
                        // desc carries the request path, cut to
                        // its first 256 characters, so a 300-character path keeps indices 0..255.
                        postman.createLogError(
                            Crash(
                                assembling_version = postman.buildConfigInterface.nameVersion,
                                code_version = postman.buildConfigInterface.codeVersion
                                    .toString(),
                                desc = if (url.length > 256) url.slice(0..255) else url,
                                dt_error = DataTime.UTCTime,
                                error_type = ErrorType.Request.name,
                                stacktrace = resource.message,
                                version = postman.buildConfigInterface.nameVersion
                            ), postman.token
                        )

                    return resource
                }
            } catch (e: Exception) {
                // Cancellation is rethrown here, and withPermit still frees the permit.
                if (e is CancellationException) throw e
                println(e.message)
                // An if/else chain picks the branch here. Each branch builds a status-0 Error,
                // reports the full stack trace with the relative path as desc, and yields the
                // Error as the returned value.
                return if (e is SerializationException) {

                    val resource = Resource.Error<String>(
                        message = "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                        statusCode = 0
                    )
                    postman.createLogError(
                        Crash(
                            assembling_version = postman.buildConfigInterface.nameVersion,
                            code_version = postman.buildConfigInterface.codeVersion.toString(),
                            desc = if (url.length > 256) url.slice(0..255) else url,
                            dt_error = DataTime.UTCTime,
                            error_type = ErrorType.Request.name,
                            stacktrace = e.stackTraceToString(),
                            version = postman.buildConfigInterface.nameVersion
                        ), postman.token
                    )
                    resource
                } else if (e is HttpRequestTimeoutException) {
                    val resource = Resource.Error<String>(
                        message = "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        statusCode = 0
                    )

                    postman.createLogError(
                        Crash(
                            assembling_version = postman.buildConfigInterface.nameVersion,
                            code_version = postman.buildConfigInterface.codeVersion.toString(),
                            desc = if (url.length > 256) url.slice(0..255) else url,
                            dt_error = DataTime.UTCTime,
                            error_type = ErrorType.Request.name,
                            stacktrace = e.stackTraceToString(),
                            version = postman.buildConfigInterface.nameVersion
                        ), postman.token
                    )
                    resource
                } else if (e is ConnectTimeoutException) {
                    val resource = Resource.Error<String>(
                        message = "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        statusCode = 0
                    )

                    postman.createLogError(
                        Crash(
                            assembling_version = postman.buildConfigInterface.nameVersion,
                            code_version = postman.buildConfigInterface.codeVersion.toString(),
                            desc = if (url.length > 256) url.slice(0..255) else url,
                            dt_error = DataTime.UTCTime,
                            error_type = ErrorType.Request.name,
                            stacktrace = e.stackTraceToString(),
                            version = postman.buildConfigInterface.nameVersion
                        ), postman.token
                    )
                    resource
                } else {
                    // Any other exception keeps only its own message, and its class is printed.
                    println("error Exception post")
                    println(e::class)

                    val resource = Resource.Error<String>(
                        message = e.message ?: "", statusCode = 0
                    )

                    postman.createLogError(
                        Crash(
                            assembling_version = postman.buildConfigInterface.nameVersion,
                            code_version = postman.buildConfigInterface.codeVersion.toString(),
                            desc = if (url.length > 256) url.slice(0..255) else url,
                            dt_error = DataTime.UTCTime,
                            error_type = ErrorType.Request.name,
                            stacktrace = e.stackTraceToString(),
                            version = postman.buildConfigInterface.nameVersion
                        ), postman.token
                    )
                    resource
                }
            }
        }
    }
}
