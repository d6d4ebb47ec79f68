/*
 * Fetches the university handbook data over HTTP: administration, deans, departments, divisions,
 * education, positions, publications, study, subunits and teachers. It uses the client, semaphore,
 * token and build info that Postman supplies. Each public call holds one permit from
 * postman.semaphore while it sends a GET with a JSON content type, its headers and its query
 * parameters, with null values dropped. A 2xx body is decoded into the requested type and returned
 * as Resource.Success. Other statuses become Resource.Error with their status code, thrown
 * exceptions become Resource.Error with code 0, and cancellation is rethrown. Every failure except
 * a 404 is also sent to postman.createLogError as a Crash before the permit is released.
 */
package ru.albevik.platformsuai.repository.handbook

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlin.text.slice
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.handbook.administration.Administration
import ru.albevik.platformsuai.data.handbook.category.CategoryDepartment
import ru.albevik.platformsuai.data.handbook.dean.Dean
import ru.albevik.platformsuai.data.handbook.department.Department
import ru.albevik.platformsuai.data.handbook.division.Division
import ru.albevik.platformsuai.data.handbook.forstudent.ForStudent
import ru.albevik.platformsuai.data.handbook.study.Study
import ru.albevik.platformsuai.data.handbook.teachers.Achievement
import ru.albevik.platformsuai.data.handbook.teachers.DepartmentFilter
import ru.albevik.platformsuai.data.handbook.teachers.Education
import ru.albevik.platformsuai.data.handbook.teachers.EducationForm
import ru.albevik.platformsuai.data.handbook.teachers.Position
import ru.albevik.platformsuai.data.handbook.teachers.PostTeacher
import ru.albevik.platformsuai.data.handbook.teachers.PublicationsData
import ru.albevik.platformsuai.data.handbook.teachers.Subject
import ru.albevik.platformsuai.data.handbook.teachers.Subunit
import ru.albevik.platformsuai.data.handbook.teachers.Teacher
import ru.albevik.platformsuai.data.handbook.teachers.TeacherProfile
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.util.Resource.ErrorsRequest

class HandbookService(private val postman: Postman) {
    /**
     * Base address used only by getPublication, which appends publicationTag to it.
     */
    private val proGuapUrl = "https://pro.university.example/"
    /**
     * Base for nearly every request in the class. The tags below are appended by plain string
     * concatenation, so this base ends with a slash and the tags must not start with one.
     */
    private val baseUrl = "https://mobile.university.example/"
    /**
     * Base used only by getDivisionsFromApi, which passes the full URL to sender.
     */
    private val baseApiUrl = "https://api.university.example/"
    /**
     * Path of the divisions list under baseApiUrl. It is also the crash description when that
     * request fails.
     */
    private val departmentsApiTag = "data/get-regsdeps/"
    /**
     * Prefix joined in front of positionTag, profileTag, teachersListTag, positionsTag, subunitTag
     * and departmentsTag. For example, teachersTag + positionsTag gives
     * users/teacher/position/classes/list/.
     */
    private val teachersTag = "users/teacher/"
    private val positionTag = "position/"
    private val profileTag = "profile/"
    /**
     * Ends in a query marker, so getTeachersList puts the page number directly into the path. For
     * page 3 the path becomes users/teacher/list/?page=3, and any filter parameters are added
     * after it.
     */
    private val teachersListTag = "list/?page="
    private val categoryTag = "handbook/category/"
    private val deanTag = "handbook/dean/"
    private val positionsTag = "position/classes/list/"
    private val subunitTag = "position/subunits/list/"
    private val departmentsTag = "position/subunits/parent/list/"
    /**
     * Used by getDepartments, which sends the category as the category_id query parameter.
     */
    private val departmentByCategoryTag = "handbook/category_related_object_by_category/"
    private val studyTag = "handbook/study/"
    /** Путь запроса справочника «Для студентов». */
    private val forStudentsTag = "handbook/forstudents/"
    private val administrationTag = "handbook/administration/"
    /**
     * Path for getEducationUser, which identifies the user by the user_site_id query parameter
     * rather than inside the path.
     */
    private val educationTag = "users/education/list/"
    /**
     * Path for getEducationList. Unlike educationTag, it is requested without an Authorization
     * header.
     */
    private val educationCategoryTag = "users/education/eduform/list/"
    /**
     * Appended to proGuapUrl, not baseUrl. getPublication queries it with authorId, page and
     * perPage.
     */
    private val publicationTag = "api/v1/user/publication"

    /**
     * Puts the site id inside the path: siteId 12 gives users/user/achievements/12/list/.
     */
    private fun achievementTag(siteId: Int) = "users/user/achievements/$siteId/list/"

    /**
     * Puts the user id under the teacher profile path: userId 7 gives
     * users/teacher/profile/7/disciplines/list. Unlike most paths here, it has no trailing slash.
     */
    private fun subjectTag(userId: Int) = "users/teacher/profile/$userId/disciplines/list"

    /**
     * Loads one page of a user's achievements. The token argument is sent as the Authorization
     * header exactly as given, with nothing added in front. page and page_size go into the query.
     */
    suspend fun getAchievementUser(
        siteId: Int,
        page: Int,
        pageSize: Int,
        token: String
    ): Resource<ResponseData<Achievement>> {
        // Only the relative path is kept here. baseUrl is prepended when the request is built, so
        // crash reports describe the path alone.
        val requestUrl = achievementTag(siteId)
        val headers = mapOf(HttpHeaders.Authorization to token)
        val params: Map<String, Any?> = mapOf(
            "page" to page,
            "page_size" to pageSize,
        )

        // Sends a request error to the crash log; the task name is cut to 256 characters
        suspend fun logError(dataText: String) {
            // The Crash arguments are positional: assembling version, code version, description,
            // time, error type, the text passed in, then version. This is the same order as the
            // named arguments in getResponseData.
            val errorEntity = Crash(
                postman.buildConfigInterface.nameVersion,
                "${postman.buildConfigInterface.codeVersion}",
                if (requestUrl.length > 256) {
                    // slice(0..255) keeps the first 256 characters. A 300-character path is cut to
                    // 256, while a path of exactly 256 stays whole because the test is strictly
                    // greater than 256.
                    requestUrl.slice(0..255)
                } else {
                    requestUrl
                },
                DataTime.UTCTime,
                ErrorType.Request.name,
                dataText,
                postman.buildConfigInterface.nameVersion,
            )
            // The report is sent with postman.token, not with the token the caller passed for the
            // request itself.
            postman.createLogError(errorEntity, postman.token)
        }

        // The permit is held for the whole exchange, including the error report. withPermit gives
        // it back on every exit, whether a value is returned or an exception escapes.
        return postman.semaphore.withPermit {
            // Debug output to standard output: the full URL, the permits left once this call holds
            // one, and the query map.
            println("get url $baseUrl$requestUrl")
            println(postman.semaphore.availablePermits)
            println("args: $params")
            try {
                val response = postman.httpClient.get {
                    url(baseUrl + requestUrl)
                    contentType(ContentType.Application.Json)

                    // Null values are left out of the query. Here both values are Int, so both are
                    // always sent.
                    params.forEach { (k, v) ->
                        v?.let { parameter(key = k, value = it) }
                    }

                    headers.forEach { (k, v) ->
                        header(k, v)
                    }
                }

                // isSuccess covers the whole 2xx range. Only then is the body decoded as
                // ResponseData of Achievement, and a decoding exception falls into the catch
                // below.
                if (response.status.isSuccess()) {
                    Resource.Success(
                        response.body<ResponseData<Achievement>>(),
                        response.status.value
                    )
                } else {
                    // Each branch reads the error body with bodyAsText and puts the ErrorsRequest
                    // description in front of it. The status code stays in the Resource, so
                    // callers can tell a 401 from a 400.
                    when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            // A 401 is described as bad user credentials, reported, then returned.
                            val error = Resource.Error<ResponseData<Achievement>>(
                                "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}",
                                response.status.value
                            )
                            logError(error.message)
                            error
                        }

                        // A 400 is described as an invalid token, reported, then returned.
                        HttpStatusCode.BadRequest -> {
                            val error = Resource.Error<ResponseData<Achievement>>(
                                "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}",
                                response.status.value
                            )
                            logError(error.message)
                            error
                        }

                        // Not-found responses are not sent to the crash log
                        HttpStatusCode.NotFound -> Resource.Error<ResponseData<Achievement>>(
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}",
                            response.status.value
                        )

                        else -> {
                            // Any other non-2xx status puts its code in parentheses. For example,
                            // a 503 yields the unknown-error text, then (503), then a colon, a
                            // space and the response body.
                            val error = Resource.Error<ResponseData<Achievement>>(
                                "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}",
                                response.status.value
                            )
                            logError(error.message)
                            error
                        }
                    }
                }
            } catch (e: Exception) {
                // Cancellation must propagate so that the coroutine actually stops. Without this
                // line the catch for Exception would turn it into an error Resource and a crash
                // report.
                if (e is CancellationException) throw e
                println(baseUrl + requestUrl)
                println(params)
                println(e.message)

                // Thrown failures carry status 0, since no HTTP status is available. Both timeout
                // exception types produce the same timeout text.
                val error: Resource.Error<ResponseData<Achievement>> = when (e) {
                    is SerializationException -> Resource.Error(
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

                        // An unrecognised exception is returned with its bare message, or an empty
                        // string when it has none.
                        Resource.Error(e.message ?: "", 0)
                    }
                }
                // For thrown failures the report carries the full stack trace, not the short
                // message returned to the caller.
                logError(e.stackTraceToString())

                error
            }
        }
    }

    // Requests the administration handbook: sends the call under the postman's semaphore,
    // maps the HTTP outcome and any failure to a resource, and reports errors through the postman.
    suspend fun getAdministration() : Resource<ResponseData<Administration>> {
        // Delegates with no headers or arguments and the default GET. The element type
        // Administration is inferred from the declared return type.
        return getResponseData(checkTag = administrationTag)
    }

    /**
     * Generic helper whose reified R lets response.body decode ResponseData of R at each inlined
     * call site. Headers, query arguments and the HTTP method are optional. checkTag serves both
     * as the path under baseUrl and as the crash description.
     */
    private suspend inline fun <reified R> getResponseData(
        headers: Map<String, String> = emptyMap(),
        args: Map<String, Any?> = emptyMap(),
        checkTag: String,
        method: HttpMethod = HttpMethod.Get
    ) : Resource<ResponseData<R>> =
        postman.semaphore.withPermit() {
            try {
                println("get url ${baseUrl + checkTag}")
                println(postman.semaphore.availablePermits)
                println("args: $args")
                // Ktor's request builder is used so that the method can be set. With the default
                // method this is a plain GET.
                val response: HttpResponse = postman.httpClient.request() {
                    url("$baseUrl$checkTag")
                    contentType(ContentType.Application.Json)
                    // Arguments whose value is null are left out of the query string.
                    args.forEach {
                        if (it.value != null) {
                            parameter(it.key, it.value)
                        }
                    }
                    headers.forEach {
                        header(it.key, it.value)
                    }
                    // this.method is the builder's property and the bare method is this helper's
                    // parameter, because a parameter takes precedence over a member of the
                    // lambda's receiver.
                    this.method = method
                }
                if (response.status.isSuccess()) {
                    Resource.Success<ResponseData<R>>(
                        response.body<ResponseData<R>>(),
                        response.status.value
                    )
                } else {
                    // Only the message text depends on the status here. The Resource is built once
                    // below for all four cases.
                    var error = when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}"
                        }
                        HttpStatusCode.BadRequest -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}"
                        }
                        HttpStatusCode.NotFound -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}"
                        }
                        else -> {
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}"
                        }
                    }
                    Resource.Error<ResponseData<R>>(
                        message = error,
                        statusCode = response.status.value
                    ).also {
                        // Not-found responses are returned without an error report
                        if (response.status != HttpStatusCode.NotFound) {
                            // There is no exception for an HTTP failure, so the crash stacktrace
                            // field holds the error message instead.
                            postman.createLogError(
                                crash = Crash(
                                    assembling_version = postman.buildConfigInterface.nameVersion,
                                    code_version = postman.buildConfigInterface.codeVersion.toString(),
                                    desc = if (checkTag.length > 256) checkTag.slice(IntRange(0, 255))
                                    else checkTag,
                                    dt_error = DataTime.UTCTime,
                                    error_type = ErrorType.Request.name,
                                    stacktrace = it.message,
                                    version = postman.buildConfigInterface.nameVersion
                                ),
                                token = postman.token
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Rethrown so cancellation of the calling coroutine is not swallowed by the
                // catch-all; withPermit still releases the permit.
                if (e is CancellationException) throw e
                println(baseUrl + checkTag)
                println(args)
                println(e.message)
                // Computed once for the fallback branch. An exception without a message gives an
                // empty string.
                val error = e.message ?: ""
                when (e) {
                    is HttpRequestTimeoutException, is ConnectTimeoutException -> {
                        // Request timeouts and connect timeouts share one branch, the same timeout
                        // text and status 0.
                        Resource.Error<ResponseData<R>>(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            0
                        )
                    }
                    is SerializationException -> {
                        Resource.Error<ResponseData<R>>(
                            "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            0
                        )
                    }
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error<ResponseData<R>>(error, 0)
                    }
                }.also {
                    // Every exception that reaches this point is reported with its full stack
                    // trace, because a 404 can only come from a response.
                    postman.createLogError(
                        crash = Crash(
                            assembling_version = postman.buildConfigInterface.nameVersion,
                            code_version = postman.buildConfigInterface.codeVersion.toString(),
                            desc = if (checkTag.length > 256) checkTag.slice(IntRange(0, 255))
                            else checkTag,
                            dt_error = DataTime.UTCTime,
                            error_type = ErrorType.Request.name,
                            stacktrace = e.stackTraceToString(),
                            version = postman.buildConfigInterface.nameVersion
                        ),
                        token = postman.token
                    )
                }
            }
        }

    /**
     * Uses the overload of request that takes a path. The explicit type argument makes the body
     * decode as ResponseData of CategoryDepartment.
     */
    suspend fun getCategories() =
        request<ResponseData<CategoryDepartment>>(categoryTag)

    /**
     * Helper that takes a path and string-valued query arguments. Unlike getResponseData, it
     * acquires and releases the semaphore by hand and catches each exception type in its own
     * clause. The method is always GET.
     */
    private suspend inline fun <reified RESULT : Any> request(
        urlString: String,
        headers: Map<String, String> = emptyMap(),
        args: Map<String, String?> = emptyMap(),
        contentType: ContentType = ContentType.Application.Json
    ): Resource<RESULT> {
        // The permit is acquired before the try. A cancelled wait therefore never reaches the
        // finally, which cannot release a permit that was never taken.
        postman.semaphore.acquire()
        try {
            println("get url $baseUrl$urlString")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            // The builder is filled first, then executed as an HttpStatement on the shared client.
            val request = HttpStatement(
                HttpRequestBuilder().apply {
                    url(baseUrl + urlString)
                    contentType(contentType)
                    // Null argument values are dropped from the query.
                    args.forEach { (key, value) -> value?.let { parameter(key, value) } }
                    headers.forEach { (key, value) -> header(key, value) }
                    method = HttpMethod.Get
                },
                postman.httpClient
            ).execute()

            // Returning from inside the try still runs the finally, so a successful call also
            // returns its permit.
            return if (request.status.isSuccess()) {
                // The body is decoded through the response call into RESULT, the reified type
                // argument of this helper.
                Resource.Success(request.call.body(), request.status.value)
            } else {
                val status = request.status
                // Four-way mapping: 401 gives credentials, 400 gives invalid token, 404 gives not
                // found, and any other code gives unknown with the code in parentheses. Each text
                // is followed by a colon and the body text.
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
                    message = errorText,
                    statusCode = status.value
                )
                // Not-found responses are returned without a crash report
                if (status != HttpStatusCode.NotFound) {
                    // Reported with the same positional layout as the other helpers: path cut to
                    // 256 characters, UTC time, request error type and the message as stacktrace.
                    postman.createLogError(
                        Crash(
                            assembling_version = postman.buildConfigInterface.nameVersion,
                            code_version = postman.buildConfigInterface.codeVersion.toString(),
                            desc = urlString.run { if (length > 256) slice(0..255) else this },
                            dt_error = DataTime.UTCTime,
                            error_type = ErrorType.Request.name,
                            stacktrace = error.message,
                            version = postman.buildConfigInterface.nameVersion
                        ), postman.token
                    )
                }
                error
            }
        } catch (e: SerializationException) {
            // Catch clauses are tried in order. The serialization and timeout clauses come before
            // the general Exception clause, so each of them gets its own text.
            println(baseUrl + urlString)
            println(args)
            println(e.message)
            // The serialization text is followed by the exception message, or nothing when there
            // is none. Status 0 marks that no HTTP status applies.
            val errorText = Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": ${e.message ?: ""}"
            val error = Resource.Error<RESULT>(
                message = errorText,
                statusCode = 0
            )
            postman.createLogError(
                Crash(
                    assembling_version = postman.buildConfigInterface.nameVersion,
                    code_version = postman.buildConfigInterface.codeVersion.toString(),
                    desc = urlString.run { if (length > 256) slice(0..255) else this },
                    dt_error = DataTime.UTCTime,
                    error_type = ErrorType.Request.name,
                    stacktrace = e.stackTraceToString(),
                    version = postman.buildConfigInterface.nameVersion
                ), postman.token
            )
            return error
        } catch (e: HttpRequestTimeoutException) {
            println(baseUrl + urlString)
            println(args)
            println(e.message)
            // Request timeout: timeout text plus the exception message, with status 0, and the
            // stack trace goes into the report.
            val errorText = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}"
            val error = Resource.Error<RESULT>(
                message = errorText,
                statusCode = 0
            )
            postman.createLogError(
                Crash(
                    assembling_version = postman.buildConfigInterface.nameVersion,
                    code_version = postman.buildConfigInterface.codeVersion.toString(),
                    desc = urlString.run { if (length > 256) slice(0..255) else this },
                    dt_error = DataTime.UTCTime,
                    error_type = ErrorType.Request.name,
                    stacktrace = e.stackTraceToString(),
                    version = postman.buildConfigInterface.nameVersion
                ), postman.token
            )
            return error
        } catch (e: ConnectTimeoutException) {
            println(baseUrl + urlString)
            println(args)
            println(e.message)
            // A connect timeout produces the same text and status as a request timeout.
            val errorText = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}"
            val error = Resource.Error<RESULT>(
                message = errorText,
                statusCode = 0
            )
            postman.createLogError(
                Crash(
                    assembling_version = postman.buildConfigInterface.nameVersion,
                    code_version = postman.buildConfigInterface.codeVersion.toString(),
                    desc = urlString.run { if (length > 256) slice(0..255) else this },
                    dt_error = DataTime.UTCTime,
                    error_type = ErrorType.Request.name,
                    stacktrace = e.stackTraceToString(),
                    version = postman.buildConfigInterface.nameVersion
                ), postman.token
            )
            return error
        } catch (e: Exception) {
            // A CancellationException reaches this clause because it is none of the three types
            // above. Rethrowing it still passes through the finally.
            if (e is CancellationException) throw e
            println(baseUrl + urlString)
            println(args)
            println(e.message)
            println("error Exception post")
            println(e::class)
            // Fallback text is the bare message, or empty when the exception has none.
            val errorText = e.message ?: ""
            val error = Resource.Error<RESULT>(
                message = errorText,
                statusCode = 0
            )
            postman.createLogError(
                Crash(
                    assembling_version = postman.buildConfigInterface.nameVersion,
                    code_version = postman.buildConfigInterface.codeVersion.toString(),
                    desc = urlString.run { if (length > 256) slice(0..255) else this },
                    dt_error = DataTime.UTCTime,
                    error_type = ErrorType.Request.name,
                    stacktrace = e.stackTraceToString(),
                    version = postman.buildConfigInterface.nameVersion
                ), postman.token
            )
            return error
        } finally {
            // Runs on every exit from the try, including returns and rethrown cancellation, which
            // keeps the shared permit count balanced.
            postman.semaphore.release()
        }
    }

    /**
     * Handbook requests: loads the list of deans through the postman's
     * semaphore and turns the response or any failure into a Resource.
     */
    suspend fun getDeans(
    ): Resource<ResponseData<Dean>> {

        // Local copies of the request settings. The arguments and headers are empty, so the query
        // and header loops add nothing to the request.
        val semaphore = postman.semaphore

        val httpMethod = HttpMethod.Get

        val args = emptyMap<String, Any?>()

        val headers = emptyMap<String, String>()

        val typeOfContent = ContentType.Application.Json

        // The permit covers the request, decoding and any report sent through sendErrorResponse.
        return semaphore.withPermit {
            println("get url $baseUrl$deanTag")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            try {
                val response = postman.httpClient.request {
                    url("$baseUrl$deanTag")
                    contentType(typeOfContent)
                    args.forEach { (key, arg) ->
                        if (arg != null) parameter(key, arg)
                    }
                    headers.forEach { (headerKey, headerValue) ->
                        header(headerKey, headerValue)
                    }
                    method = httpMethod
                }
                if (response.status.isSuccess()) {
                    Resource.Success(
                        data = response.body<ResponseData<Dean>>(),
                        statusCode = response.status.value
                    )
                } else {
                    when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            val data =
                                "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}"
                            // For HTTP failures the same text is passed as the Resource message
                            // and as the crash stack trace.
                            sendErrorResponse(data, response.status.value, data)
                        }

                        HttpStatusCode.NotFound -> {
                            val data =
                                "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}"
                            // not-found answers are returned without an error log
                            Resource.Error<ResponseData<Dean>>(data, response.status.value)
                        }

                        HttpStatusCode.BadRequest -> {
                            val data =
                                "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}"
                            // A 400 goes through the same reporting path as a 401, only with the
                            // invalid-token text.
                            sendErrorResponse(data, response.status.value, data)
                        }

                        else -> {
                            val data =
                                "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}"
                            // Unknown statuses carry their code in parentheses before the body, as
                            // in the other methods.
                            sendErrorResponse(data, response.status.value, data)
                        }
                    }
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                println("$baseUrl$deanTag")
                println(args)
                println(e.message)
                // Thrown failures give sendErrorResponse the real stack trace for the report,
                // while the Resource keeps only the short message and status 0.
                when (e) {
                    is SerializationException -> {
                        sendErrorResponse(
                            "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            0,
                            stackTrace = e.stackTraceToString()
                        )
                    }
                    is HttpRequestTimeoutException -> {
                        sendErrorResponse(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            0,
                            stackTrace = e.stackTraceToString()
                        )
                    }
                    is ConnectTimeoutException -> {
                        sendErrorResponse(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            0,
                            stackTrace = e.stackTraceToString()
                        )
                    }
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        sendErrorResponse(
                            e.message ?: "",
                            0,
                            stackTrace = e.stackTraceToString()
                        )
                    }
                }

            }
        }
    }

    /**
     * Builds the Resource.Error for getDeans and reports it every time. The crash description is
     * always deanTag, and getDeans does not call it for a 404.
     */
    private suspend fun sendErrorResponse(
        data: String,
        code: Int,
        stackTrace: String
    ): Resource<ResponseData<Dean>> {
        val resource = Resource.Error<ResponseData<Dean>>(
            data,
            code
        )
        // The report is awaited before the error is returned, so getDeans still holds its permit
        // while logging.
        postman.createLogError(
            crash = Crash(
                assembling_version = postman.buildConfigInterface.nameVersion,
                code_version = postman.buildConfigInterface.codeVersion.toString(),
                desc = if (deanTag.length > 256) deanTag.slice(0..255) else deanTag,
                dt_error = DataTime.UTCTime,
                error_type = ErrorType.Request.name,
                stacktrace = stackTrace,
                version = postman.buildConfigInterface.nameVersion
            ),
            token = postman.token
        )

        return resource
    }

    // Handbook requests: each call runs under the postman's semaphore and
    // turns the outcome into a Resource, logging failures as crashes.
    private suspend inline fun <reified E : Any> get(
        params: Map<String, Any?>,
        headers: Map<String, String> = emptyMap(),
        tag: String,
    ): Resource<ResponseData<E>> {

        // acquire returns Unit and let only scopes the block. Because let is inline, the return
        // statements inside leave get itself, and the finally still releases the permit.
        postman.semaphore.acquire().let {
            try {
                println("get url $baseUrl$tag")
                println(postman.semaphore.availablePermits)
                println("args: $params")

                // The URL is given as urlString. The block adds the JSON content type, the
                // non-null params and the headers.
                val call = postman.httpClient.get(
                    urlString = baseUrl + tag,
                ) {
                    contentType(ContentType.Application.Json)

                    params.forEach { (key, value) ->
                        value?.let {
                            parameter(key, it)
                        }
                    }


                    headers.forEach { (key, value) ->

                        header(key = key, value = value)
                    }
                }

                // Success and error are built in one expression, and the also step then decides
                // whether a report is sent.
                return if (call.status.isSuccess()) {
                    Resource.Success<ResponseData<E>>(data = call.body(), statusCode = call.status.value)
                } else {
                    Resource.Error<ResponseData<E>>(
                        message = when (call.status) {
                            // Each message is the ErrorsRequest description, a colon and the body
                            // text. For an unknown status the code goes in parentheses before the
                            // colon.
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

                        // The HTTP error message doubles as the crash stacktrace. dt_error is
                        // passed by position in the middle of named arguments, which compiles
                        // because it sits in its own slot.
                        postman.createLogError(
                            crash = Crash(
                                assembling_version = postman.buildConfigInterface.nameVersion,
                                code_version = "${postman.buildConfigInterface.codeVersion}",
                                desc = if (tag.length > 256) tag.slice(0..255) else tag,
                                DataTime.UTCTime,
                                error_type = ErrorType.Request.name,
                                stacktrace = it.message,
                                version = postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                    }
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                println("$baseUrl$tag")
                println(params)
                println(e.message)
                // Each thrown exception maps to a Resource with status 0 and is always reported.
                return when (e) {
                    is SerializationException -> {
                        Resource.Error<ResponseData<E>>(
                            message = Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": " + (e.message
                                ?: ""), statusCode = 0
                        )


                    }

                    is HttpRequestTimeoutException, is ConnectTimeoutException -> {
                        // Both timeout types share one branch and produce the same timeout text.
                        Resource.Error<ResponseData<E>>(
                            message = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message
                                ?: ""), statusCode = 0
                        )
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error<ResponseData<E>>(
                            message = e.message ?: "", statusCode = 0
                        )
                    }
                }.also {
                    // The report carries the stack trace of the caught exception, captured by the
                    // enclosing catch.
                    postman.createLogError(
                        crash = Crash(
                            assembling_version = postman.buildConfigInterface.nameVersion,
                            code_version = "${postman.buildConfigInterface.codeVersion}",
                            desc = if (tag.length > 256) tag.slice(0..255) else tag,
                            DataTime.UTCTime,
                            error_type = ErrorType.Request.name,
                            stacktrace = e.stackTraceToString(),
                            version = postman.buildConfigInterface.nameVersion
                        ),
                        postman.token
                    )
                }

            } finally {
                // The permit is released here whether get returned, hit an error or rethrew
                // cancellation.
                postman.semaphore.release()
            }
        }


    }


    /**
     * Sends the category as category_id, so category 3 adds category_id=3 to the query under
     * departmentByCategoryTag. No headers are sent.
     */
    suspend fun getDepartments(category: Int): Resource<ResponseData<Department>> =
        this.get<Department>(
            params = mapOf(
                "category_id" to category,
            ),

            tag = departmentByCategoryTag,
        )

    /**
     * Education forms, one page at a time; a null page or page size is left out of the query.
     */
    suspend fun getEducationList(page: Int?, pageSize: Int?): Resource<ResponseData<EducationForm>> =
        get(params = mapOf("page" to page, "page_size" to pageSize), tag = educationCategoryTag)

    /**
     * Requests to the handbook part of the server API. Each request is executed
     * through the [Postman] shared layer and mapped to a typed [Resource];
     * failures are reported through [Postman.createLogError].
     */
    suspend fun getDepartmentsList(page: Int): Resource<ResponseData<DepartmentFilter>> {
        // The path is teachersTag followed by departmentsTag, that is
        // users/teacher/position/subunits/parent/list/.
        val tag = teachersTag + departmentsTag
        // page is an Int, so it is always sent.
        val args: Map<String, Any?> = mapOf(
            "page" to page
        )
        val headers: Map<String, String> = emptyMap()
        val contentType = ContentType.Application.Json
        // The shared semaphore limits how many requests run at once.
        return postman.semaphore.withPermit {
            println("get url $baseUrl$tag")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            try {
                val response = postman.httpClient.get {
                    url(baseUrl + tag)
                    contentType(contentType)
                    args.forEach { (key, value) ->
                        if (value != null) {
                            parameter(key, value)
                        }
                    }
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                }
                // A successful response is decoded as ResponseData of DepartmentFilter. Each other
                // status is handled in its own branch below.
                if (response.status.isSuccess()) {
                    Resource.Success<ResponseData<DepartmentFilter>>(
                        response.body<ResponseData<DepartmentFilter>>(),
                        response.status.value)
                } else when (response.status) {
                    // Every reporting branch builds the same positional Crash and differs only in
                    // the message text.
                    HttpStatusCode.Unauthorized -> {
                        val error = Resource.Error<ResponseData<DepartmentFilter>>(
                            Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + response.bodyAsText(),
                            response.status.value)
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                (if (tag.length > 256) tag.slice(0..255) else tag),
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion),
                            postman.token)
                        error
                    }

                    HttpStatusCode.BadRequest -> {
                        val error = Resource.Error<ResponseData<DepartmentFilter>>(
                            Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + response.bodyAsText(),
                            response.status.value)
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                (if (tag.length > 256) tag.slice(0..255) else tag),
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion),
                            postman.token)
                        error
                    }

                    // A 404 returns at once, with no report.
                    HttpStatusCode.NotFound -> {
                        Resource.Error<ResponseData<DepartmentFilter>>(
                            Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + response.bodyAsText(),
                            response.status.value)
                    }

                    else -> {
                        // The code of the unrecognised status is placed in parentheses between the
                        // description and the body.
                        val error = Resource.Error<ResponseData<DepartmentFilter>>(
                            Resource.ErrorsRequest.ERROR_UNKNOWN.desc +
                                "(${response.status.value}): " + response.bodyAsText(),
                            response.status.value)
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                (if (tag.length > 256) tag.slice(0..255) else tag),
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion),
                            postman.token)
                        error
                    }
                }
            } catch (e: Exception) {
                // Cancellation escapes as an exception; every other failure becomes a Resource
                // with status 0.
                if (e is CancellationException) throw e
                println(baseUrl + tag)
                println(args)
                println(e.message)
                when (e) {
                    is SerializationException -> {
                        // Serialization failures report the stack trace, while the Resource
                        // carries only the short message.
                        val error = Resource.Error<ResponseData<DepartmentFilter>>(
                            Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": ${e.message ?: ""}",
                            0)
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                (if (tag.length > 256) tag.slice(0..255) else tag),
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion),
                            postman.token)
                        error
                    }

                    is HttpRequestTimeoutException -> {
                        // Request and connect timeouts are handled in separate branches but give
                        // identical results.
                        val error = Resource.Error<ResponseData<DepartmentFilter>>(
                            Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}",
                            0)
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                (if (tag.length > 256) tag.slice(0..255) else tag),
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion),
                            postman.token)
                        error
                    }

                    is ConnectTimeoutException -> {
                        val error = Resource.Error<ResponseData<DepartmentFilter>>(
                            Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}",
                            0)
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                (if (tag.length > 256) tag.slice(0..255) else tag),
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion),
                            postman.token)
                        error
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        // Unrecognised exceptions keep only their message, or an empty string, in
                        // the returned Resource.
                        val error = Resource.Error<ResponseData<DepartmentFilter>>(
                            e.message ?: "",
                            0)
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                (if (tag.length > 256) tag.slice(0..255) else tag),
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion),
                            postman.token)
                        error
                    }
                }
            }
        }
    }

    /**
     * Returns the decoded body as a plain List of Division rather than ResponseData, because
     * sender decodes into whatever type it is given.
     */
    suspend fun getDivisionsFromApi() : Resource<List<Division>> {
        val args: Map<String, Any?> = emptyMap()
        // Typed as a map of Any to match sender's headers parameter.
        val headers: Map<String, Any> = emptyMap()
        val postType: ContentType = ContentType.Application.Json
        val semaphore = postman.semaphore
        // block sender
        return sender<List<Division>>(
            postman = postman,
            args = args,
            headers = headers,
            postType = postType,
            semaphore = semaphore,
            descTag = departmentsApiTag,
            method = HttpMethod.Get,
            url = "$baseApiUrl$departmentsApiTag"
        )

    }

    /**
     * Public inline helper. The caller supplies the client holder, the semaphore, the full URL and
     * the crash description, so the same code can target baseApiUrl instead of baseUrl. Inside,
     * postman means the parameter, which shadows the class property. T is reified so that the body
     * decodes directly into it.
     */
    suspend inline fun <reified T : Any> sender(
        postman: Postman,
        args: Map<String, Any?> = emptyMap(),
        headers: Map<String, Any> = emptyMap(),
        postType : ContentType,
        semaphore: Semaphore,
        descTag: String,
        method: HttpMethod,
        url: String
    ): Resource<T> {
        // The permit is taken before the try, so the finally only releases a permit this call
        // actually holds.
        semaphore.acquire()
        return try {
            println("get url $url")
            println(semaphore.availablePermits)
            println("args: $args")
            // The request is described by a builder and run through HttpStatement on the given
            // client.
            val response: HttpResponse = HttpStatement(
                HttpRequestBuilder().apply {
                    // url is the full address passed in; no base is added here.
                    url("$url")
                    contentType(postType)
                    args.forEach {
                        // The non-null assertion is reached only after the null check, so null
                        // arguments are skipped rather than thrown.
                        if (it.value != null) {parameter(it.key, it.value!!)}
                    }
                    headers.forEach {
                        // header takes a value of any type and sends its string form.
                        header(it.key, it.value)
                    }
                    this.method = method
                },
                postman.httpClient
            ).execute()
            // The when switches on the Boolean result of isSuccess; the else branch covers every
            // non-2xx status.
            when (response.status.isSuccess()) {
                true -> Resource.Success<T>(response.body(), response.status.value)
                else -> when (response.status) {
                    // Не авторизован
                    HttpStatusCode.Unauthorized -> {
                        // Every report in this helper uses descTag, cut to 256 characters, as its
                        // description.
                        val error = Resource.Error<T>(
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}",
                            response.status.value
                        )
                        postman.createLogError(
                            crash = Crash(
                                assembling_version = postman.buildConfigInterface.nameVersion,
                                code_version = postman.buildConfigInterface.codeVersion.toString(),
                                desc = if (descTag.length > 256) descTag.slice(0..255) else descTag,
                                dt_error = DataTime.UTCTime,
                                error_type = ErrorType.Request.name,
                                stacktrace = error.message,
                                version = postman.buildConfigInterface.nameVersion,
                            ),
                            token = postman.token,
                        )
                        error
                    }
                    // не действительный токен
                    HttpStatusCode.BadRequest -> {
                        val error = Resource.Error<T>(
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}",
                            response.status.value
                        )
                        postman.createLogError(
                            crash = Crash(
                                assembling_version = postman.buildConfigInterface.nameVersion,
                                code_version = postman.buildConfigInterface.codeVersion.toString(),
                                desc = if (descTag.length > 256) descTag.slice(0..255) else descTag,
                                dt_error = DataTime.UTCTime,
                                error_type = ErrorType.Request.name,
                                stacktrace = error.message,
                                version = postman.buildConfigInterface.nameVersion,
                            ),
                            token = postman.token,
                        )
                        error
                    }
                    // ресурс не найден, ошибка не логируется
                    HttpStatusCode.NotFound ->
                        Resource.Error<T>(
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}",
                            response.status.value
                        )
                    else -> {
                        // The status code in parentheses lets reports for different unknown
                        // statuses be told apart.
                        val error = Resource.Error<T>(
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}):" +
                                    " ${response.bodyAsText()}",
                            response.status.value
                        )
                        postman.createLogError(
                            crash = Crash(
                                assembling_version = postman.buildConfigInterface.nameVersion,
                                code_version = postman.buildConfigInterface.codeVersion.toString(),
                                desc = if (descTag.length > 256) descTag.slice(0..255) else descTag,
                                dt_error = DataTime.UTCTime,
                                error_type = ErrorType.Request.name,
                                stacktrace = error.message,
                                version = postman.buildConfigInterface.nameVersion,
                            ),
                            token = postman.token,
                        )
                        error
                    }
                }
            }
        } catch (e: Exception) {
            // Rethrown so cancellation is not swallowed; the finally below still releases the
            // permit.
            if (e is CancellationException) throw e
            println(url)
            println(args)
            println(e.message)
            when (e) {
                is SerializationException -> {
                    // Serialization failures return the description plus the message, with status
                    // 0.
                    val error = Resource.Error<T>(
                        "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: " +
                                "${e.message ?: ""}",
                        0
                    )
                    postman.createLogError(
                        crash = Crash(
                            assembling_version = postman.buildConfigInterface.nameVersion,
                            code_version = postman.buildConfigInterface.codeVersion.toString(),
                            desc = if (descTag.length > 256) descTag.slice(0..255) else descTag,
                            dt_error = DataTime.UTCTime,
                            error_type = ErrorType.Request.name,
                            stacktrace = e.stackTraceToString(),
                            version = postman.buildConfigInterface.nameVersion,
                        ),
                        token = postman.token,
                    )
                    error
                }

                is HttpRequestTimeoutException -> {
                    val error = Resource.Error<T>(
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        0
                    )
                    postman.createLogError(
                        crash = Crash(
                            assembling_version = postman.buildConfigInterface.nameVersion,
                            code_version = postman.buildConfigInterface.codeVersion.toString(),
                            desc = if (descTag.length > 256) descTag.slice(0..255) else descTag,
                            dt_error = DataTime.UTCTime,
                            error_type = ErrorType.Request.name,
                            stacktrace = e.stackTraceToString(),
                            version = postman.buildConfigInterface.nameVersion,
                        ),
                        token = postman.token,
                    )
                    error
                }

                is ConnectTimeoutException -> {
                    val error = Resource.Error<T>(
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        0
                    )
                    postman.createLogError(
                        crash = Crash(
                            assembling_version = postman.buildConfigInterface.nameVersion,
                            code_version = postman.buildConfigInterface.codeVersion.toString(),
                            desc = if (descTag.length > 256) descTag.slice(0..255) else descTag,
                            dt_error = DataTime.UTCTime,
                            error_type = ErrorType.Request.name,
                            stacktrace = e.stackTraceToString(),
                            version = postman.buildConfigInterface.nameVersion,
                        ),
                        token = postman.token,
                    )
                    error
                }

                else -> {
                    println("error Exception post")
                    println(e::class)
                    // The fallback keeps only the exception message, or an empty string.
                    val error = Resource.Error<T>(e.message ?: "", 0)
                    postman.createLogError(
                        crash = Crash(
                            assembling_version = postman.buildConfigInterface.nameVersion,
                            code_version = postman.buildConfigInterface.codeVersion.toString(),
                            desc = if (descTag.length > 256) descTag.slice(0..255) else descTag,
                            dt_error = DataTime.UTCTime,
                            error_type = ErrorType.Request.name,
                            stacktrace = e.stackTraceToString(),
                            version = postman.buildConfigInterface.nameVersion,
                        ),
                        token = postman.token,
                    )
                    error
                }
            }
        } finally {
            // Releases the semaphore that was passed in, which is postman.semaphore for
            // getDivisionsFromApi.
            semaphore.release()
        }
    }

    /**
     * Requests the education list for a user site, maps the HTTP outcome to a resource,
     * and logs failures (except "not found") as crashes.
     */
    suspend fun getEducationUser(
        siteId: Int,
        page: Int,
        pageSize: Int,
        token: String,
    ): Resource<ResponseData<Education>> {
        // The full URL is built up front, while the crash description below uses educationTag
        // alone.
        val url = "${baseUrl}${educationTag}"
        // The caller's token is sent unchanged as the Authorization header.
        val headers = mapOf(HttpHeaders.Authorization to token)
        // All three values are Int, so none of them is dropped by the null check.
        val args = mapOf(
            "user_site_id" to siteId,
            "page" to page,
            "page_size" to pageSize,
        )
        return postman.semaphore.withPermit {
            try {
                println("get url $url")

                println(postman.semaphore.availablePermits)
                println("args: $args")

                val response = postman.httpClient.get {
                    url(url)
                    contentType(ContentType.Application.Json)
                    args.forEach { (k, v) ->
                        v?.let { parameter(k, it) }
                    }
                    headers.forEach { (k, v) ->
                        header(k, v)
                    }
                }
                if (response.status.isSuccess()) {
                    val baseResponse = response.body<ResponseData<Education>>()
                    Resource.Success(baseResponse, response.status.value)
                } else {
                    // Only the prefix depends on the status. The body text is appended once, on
                    // the next line.
                    val typeError = when (response.status) {
                        HttpStatusCode.Unauthorized -> "${ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: "
                        HttpStatusCode.BadRequest -> "${ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: "
                        HttpStatusCode.NotFound -> "${ErrorsRequest.ERROR_NOT_FOUND.desc}: "
                        else -> "${ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): "
                    }
                    val errorMessage = "$typeError${response.bodyAsText()}"
                    val result = Resource.Error<ResponseData<Education>>(
                        message = errorMessage,
                        statusCode = response.status.value
                    )
                    // Every status except 404 is reported, and the report is awaited before the
                    // error is returned.
                    if (response.status != HttpStatusCode.NotFound)
                        postman.createLogError(
                            Crash(
                                assembling_version = postman.buildConfigInterface.nameVersion,
                                code_version = postman.buildConfigInterface.codeVersion.toString(),
                                desc = if (educationTag.length > 256) educationTag.slice(0..255) else educationTag,
                                dt_error = DataTime.UTCTime,
                                error_type = ErrorType.Request.name,
                                stacktrace = result.message,
                                version = postman.buildConfigInterface.nameVersion
                            ), postman.token
                        )
                    // return@withPermit ends the permit block with this result, and withPermit
                    // then releases the permit.
                    return@withPermit result
                }
            } catch (e: Exception) {
                // Cancellation leaves through withPermit, which still returns the permit.
                if (e is CancellationException) throw e
                println(url)
                println(args)
                println(e.message)
                // The Resource depends on the exception type, but the report that follows is the
                // same for all of them.
                val result = when (e) {
                    is SerializationException -> {
                        Resource.Error<ResponseData<Education>>(
                            message = "${ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            statusCode = 0
                        )
                    }

                    is HttpRequestTimeoutException -> Resource.Error<ResponseData<Education>>(
                        message = "${ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        statusCode = 0
                    )

                    is ConnectTimeoutException -> Resource.Error<ResponseData<Education>>(
                        message = "${ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        statusCode = 0
                    )

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error<ResponseData<Education>>(
                            message = e.message ?: "",
                            statusCode = 0
                        )
                    }
                }
                // Reported with the full stack trace for every exception kind.
                postman.createLogError(
                    Crash(
                        assembling_version = postman.buildConfigInterface.nameVersion,
                        code_version = postman.buildConfigInterface.codeVersion.toString(),
                        desc = if (educationTag.length > 256) educationTag.slice(0..255) else educationTag,
                        dt_error = DataTime.UTCTime,
                        error_type = ErrorType.Request.name,
                        stacktrace = e.stackTraceToString(),
                        version = postman.buildConfigInterface.nameVersion
                    ), postman.token
                )
                return@withPermit result
            }

        }
    }

    /** Справочник «Для студентов». */
    suspend fun getForStudent(): Resource<ResponseData<ForStudent>> = request {
        // Resolves to the overload of request that takes a configuration lambda. T is inferred as
        // ForStudent from the declared return type. Only the method and endpoint are set, so
        // headers and query stay empty.
        method = HttpMethod.Get
        endpoint = forStudentsTag
    }

    /**
     * Sends a crash using the token held by the postman.
     */
    private suspend fun createLogErrorNow(
        error: Crash
    ) {

            postman.createLogError(error, postman.token)

    }

    /**
     * Called only by the lambda overload of request. The description is always forStudentsTag, cut
     * to 256 characters, whatever endpoint was actually requested.
     */
    private suspend fun logError(message: String) {
        createLogErrorNow(
            Crash(
                assembling_version = postman.buildConfigInterface.nameVersion,
                code_version = postman.buildConfigInterface.codeVersion.toString(),
                desc = if (forStudentsTag.length>256) forStudentsTag.slice(0..255) else forStudentsTag,
                dt_error = DataTime.UTCTime,
                error_type = ErrorType.Request.name,
                stacktrace =  message,
                version = postman.buildConfigInterface.nameVersion
            ))
    }

    // ======================================================================
    // Низкоуровневая сборка и выполнение HTTP-запроса
    // ======================================================================

    /**
     * Описание исходящего запроса, собираемое в [getForStudent].
     *
     * @property method      HTTP-метод.
     * @property endpoint    путь, относительно [baseUrl].
     * @property headers     дополнительные HTTP-заголовки.
     * @property queryParams query-параметры URL.
     */
    private data class Request(
        var method: HttpMethod = HttpMethod.Get,
        var endpoint: String = "",
        var headers: MutableMap<String, String> = mutableMapOf(),
        var queryParams: MutableMap<String, Any?> = mutableMapOf(),
    )

    /**
     * Универсальный исполнитель запроса. В нём инкапсулирована вся «грязная» часть:
     * обработка исключений, маппинг HTTP-статусов в [Resource].
     *
     * Последовательность:
     * 1. `acquire` семафора — ограничение параллельности ([Semaphore] из [Postman]).
     * 2. Сборка [HttpRequestBuilder] (URL, JSON-content-type, query, заголовки).
     * 3. Выполнение запроса; при ошибке — маппинг по типу исключения в [Resource.Error].
     * 4. `release` семафора в `finally` — ресурс освобождается всегда.
     *
     * @param T    тип payload успешного ответа.
     * @param make построитель [Request] с DSL-блоком.
     */
    private suspend inline fun <reified T : Any> request(
        make: Request.() -> Unit
    ): Resource<ResponseData<T>> {

        /**
         * make runs against a fresh Request with its defaults. Any field it leaves unset keeps
         * GET, an empty endpoint or an empty map.
         */
        val config = Request().apply(make)
        /**
         * These are the maps make may have filled. Query values that are null are skipped when the
         * request is built.
         */
        val queryParams: MutableMap<String, Any?> = config.queryParams
        val headers: MutableMap<String, String> = config.headers

        val endpoint = config.endpoint
        val method = config.method

        val contentType = ContentType.Application.Json

        val semaphore = postman.semaphore

        /**
         * Acquired before the outer try, so the finally only releases a permit this call actually
         * holds.
         */
        semaphore.acquire()
        try {
            println("get url ${baseUrl + endpoint}")
            println(postman.semaphore.availablePermits)
            println("args: $queryParams")
            // The inner try produces the value. The outer try exists so that the finally can
            // release the permit on every exit.
            val output: Resource<ResponseData<T>> = try {
                // Here request is Ktor's extension on the HTTP client, called with a URL string,
                // not one of this class's request helpers.
                val httpResponse = postman.httpClient.request(baseUrl + endpoint) {
                    contentType(contentType)
                    queryParams.forEach { (key, value) -> value?.let { parameter(key, it) } }
                    headers.forEach { (key, value) -> header(key, value) }
                    this.method = method

                }

                val status = httpResponse.status
                if (status.isSuccess()) {
                    val response = httpResponse
                        .body<ResponseData<T>>()

                    Resource.Success(response, status.value)
                } else {
                    // The body is read once and reused in whichever message is chosen.
                    val bodyStr = httpResponse.bodyAsText()
                    val message = when (status) {
                        HttpStatusCode.Unauthorized ->
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: $bodyStr"
                        HttpStatusCode.BadRequest ->
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: $bodyStr"
                        HttpStatusCode.NotFound ->
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: $bodyStr"
                        else -> "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${status.value}): $bodyStr"
                    }
                    // The status value is kept alongside the message, so callers can react to 401
                    // or 400.
                    val response = Resource.Error<ResponseData<T>>(message, statusCode = status.value)
                    // 404 не отправляется в журнал ошибок
                    if (status != HttpStatusCode.NotFound) {
                        logError(response.message)
                    }
                    response
                }
            } catch (e: Exception) {
                // Rethrown so cancellation reaches the caller; the outer finally still runs.
                if (e is CancellationException) throw e
                println("$baseUrl$endpoint")
                println(queryParams)
                println(e.message)
                when (e) {
                    is SerializationException -> {
                        val message = "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}"
                        // Thrown failures are logged with the stack trace, while the Resource
                        // keeps the short message and status 0.
                        val error = Resource.Error<ResponseData<T>>(message, statusCode = 0)
                        logError(
                            e.stackTraceToString()
                        )
                        error
                    }

                    is HttpRequestTimeoutException,
                    is ConnectTimeoutException -> {
                        // Request and connect timeouts are matched together and share one text.
                        val message = "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}"
                        val error = Resource.Error<ResponseData<T>>(message, statusCode = 0)
                        logError(
                            e.stackTraceToString()
                        )
                        error
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        val error =  Resource.Error<ResponseData<T>>(
                            message = e.message ?: "",
                            statusCode = 0,
                        )
                        logError(
                            e.stackTraceToString()
                        )
                        error
                    }
                }
            }
            // Returned from inside the outer try, so the finally releases the permit after the
            // result is fixed.
            return output
        } finally {
            semaphore.release()
        }

    }

    // Loads one teacher position from the server, maps the response to a Resource
    // and sends failed requests to the error log.
        suspend fun getPosition(positionId :Int) :
            Resource<PostTeacher> {

        // The id is appended directly to the path: positionId 42 gives users/teacher/position/42.
        // The body decodes to PostTeacher itself, not to a ResponseData page.
        val url = teachersTag + positionTag + positionId
        // Both maps are empty, so the header and parameter loops add nothing.
        val headers =  emptyMap<String,Any?>()
        val args = emptyMap<String, String>()
        val json = ContentType.Application.Json

        val semaphore = postman.semaphore
        // The permit is taken before the outer try, and its finally releases it however the inner
        // block returns.
        semaphore.acquire()
        try {
            println("get url $baseUrl$url")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            // The inner try returns directly from each branch, so no value is passed back through
            // the outer block.
            try {
                val response = postman.httpClient.get {
                    url(baseUrl + url)
                    contentType(json)
                    args.forEach { (key, value) ->
                        if (value != null) {
                            parameter(key, value)
                        }
                    }
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                }

                if (response.status.isSuccess()) {
                    val teacher = response.body<PostTeacher>()
                    // An early return skips the status mapping entirely.
                    return Resource.Success(teacher, response.status.value)
                }

                // Reached only for non-2xx statuses, and every branch returns.
                when (response.status) {
                    HttpStatusCode.Unauthorized -> {
                        val error = Resource.Error<PostTeacher>(
                            Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + response.bodyAsText(),
                            response.status.value
                        )
                        // Positional Crash with the path cut to 256 characters and the error
                        // message as the stack text.
                        val crash = Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if (url.length > 256) url.slice(0..255) else url,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            error.message,
                            postman.buildConfigInterface.nameVersion
                        )
                        postman.createLogError(crash, postman.token)
                        return error
                    }
                    HttpStatusCode.BadRequest -> {
                        val error = Resource.Error<PostTeacher>(
                            Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + response.bodyAsText(),
                            response.status.value
                        )
                        val crash = Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if (url.length > 256) url.slice(0..255) else url,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            error.message,
                            postman.buildConfigInterface.nameVersion
                        )
                        postman.createLogError(crash, postman.token)
                        return error
                    }
                    // A missing position is not sent to the error log
                    HttpStatusCode.NotFound -> {
                        return Resource.Error(
                            Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + response.bodyAsText(),
                            response.status.value
                        )
                    }
                    else -> {
                        val error = Resource.Error<PostTeacher>(
                            Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(" + response.status.value + "): " +
                                    response.bodyAsText(),
                            response.status.value
                        )
                        val crash = Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if (url.length > 256) url.slice(0..255) else url,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            error.message,
                            postman.buildConfigInterface.nameVersion
                        )
                        postman.createLogError(crash, postman.token)
                        return error
                    }
                }
            } catch (e: Exception) {
                // Rethrown so cancellation is not turned into an error; the outer finally still
                // releases the permit.
                if (e is CancellationException) throw e
                println(baseUrl + url)
                println(args)
                println(e.message)
                // A val assigned exactly once in each branch of the when, which the compiler
                // verifies before it is used.
                val error: Resource.Error<PostTeacher>
                when (e) {
                    is SerializationException -> {
                        error = Resource.Error(
                            Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": " + (e.message ?: ""),
                            0
                        )
                    }
                    is HttpRequestTimeoutException -> {
                        error = Resource.Error(
                            Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: ""),
                            0
                        )
                    }
                    is ConnectTimeoutException -> {
                        error = Resource.Error(
                            Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: ""),
                            0
                        )
                    }
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        error = Resource.Error(e.message ?: "", 0)
                    }
                }
                // One report covers all exception kinds and carries the stack trace.
                val crash = Crash(
                    postman.buildConfigInterface.nameVersion,
                    postman.buildConfigInterface.codeVersion.toString(),
                    if (url.length > 256) url.slice(0..255) else url,
                    DataTime.UTCTime,
                    ErrorType.Request.name,
                    e.stackTraceToString(),
                    postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
                return error
            }
        } finally {
            semaphore.release()
        }
    }

    /**
     * Получение списка должностей
     *
     * @param page : [Int] Шаг списка должностей
     * @return [Resource]<[ResponseData]<[Position]>> Ответ от сервера
     */
    suspend fun getPositionsList(page: Int): Resource<ResponseData<Position>> {
        // tok is the shared semaphore, and add is the path users/teacher/position/classes/list/.
        val tok = postman.semaphore
        val add = "$teachersTag$positionsTag"
        val args: Map<String, Any?> = mapOf(
            "page" to page,
        )
        val headers = mapOf<String,Any>()
        val accept = ContentType.Application.Json
        // Acquired before the outer try, so only a permit this call actually holds is released.
        tok.acquire()
        try{
            println("get url $baseUrl$add")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            // Declared before the inner try and assigned only inside it.
            var response:HttpResponse
            try {
                response = postman.httpClient.get("$baseUrl$add") {
                    contentType(accept)
                    for ((key, value) in args) {
                        if (value != null) {
                            parameter(key, value)
                        }
                    }
                    for ((key, value) in headers) {
                        header(key, value)
                    }
                }
                // Returning here still passes through the outer finally, which releases tok.
                return if (response.status.isSuccess()) {
                    val result = response.body<ResponseData<Position>>()
                    Resource.Success(result,response.status.value)
                } else {
                    // The status picks the message prefix. For an unknown status the code is added
                    // in parentheses.
                    val msg = when(response.status){
                        HttpStatusCode.Unauthorized -> ErrorsRequest.ERROR_USER_CREDENTIALS.desc
                        HttpStatusCode.BadRequest -> ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc
                        HttpStatusCode.NotFound -> ErrorsRequest.ERROR_NOT_FOUND.desc
                        else -> ErrorsRequest.ERROR_UNKNOWN.desc+"("+response.status.value+")"
                    }
                    // The body is appended after a colon and a space, giving prefix, colon, space,
                    // body.
                    val json = response.bodyAsText()
                    val error = Resource.Error<ResponseData<Position>>("$msg: $json",response.status.value)
                    // "Not found" answers are returned without being logged
                    if (response.status != HttpStatusCode.NotFound) {
                        postman.createLogError(
                            Crash(
                                assembling_version = postman.buildConfigInterface.nameVersion,
                                code_version = postman.buildConfigInterface.codeVersion.toString(),
                                desc = if(add.length > 256 ) add.slice(0..255) else add,
                                dt_error = DataTime.UTCTime,
                                error_type = ErrorType.Request.name,
                                stacktrace = error.message,
                                version = postman.buildConfigInterface.nameVersion
                            ),postman.token
                        )
                    }
                    error
                }
            } catch (e: Exception) {
                // Cancellation escapes; every other exception becomes an error with status 0.
                if (e is CancellationException) throw e
                println("$baseUrl$add")
                println(args)
                println(e.message)
                val msg = e.message?:""
                // The text is chosen by exception type. Connect timeouts are tested before request
                // timeouts, but both give the same text.
                val predicted: String = when(e){
                    is SerializationException -> {
                        "${ErrorsRequest.ERROR_SERIALIZATION.desc}: $msg"
                    }
                    is ConnectTimeoutException -> {
                        "${ErrorsRequest.ERROR_TIMEOUT.desc}: $msg"
                    }
                    is io.ktor.client.plugins.HttpRequestTimeoutException -> {
                        "${ErrorsRequest.ERROR_TIMEOUT.desc}: $msg"
                    }
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        msg
                    }
                }

                // Status 0 marks a failure with no HTTP status.
                val error = Resource.Error<ResponseData<Position>>(message = predicted,0)
                postman.createLogError(
                    Crash(
                        assembling_version = postman.buildConfigInterface.nameVersion,
                        code_version = postman.buildConfigInterface.codeVersion.toString(),
                        desc = if(add.length > 256 ) add.slice(0..255) else add,
                        dt_error = DataTime.UTCTime,
                        error_type = ErrorType.Request.name,
                        stacktrace = e.stackTraceToString(),
                        version = postman.buildConfigInterface.nameVersion
                    ),postman.token
                )
                return error
            }
        }finally {
            tok.release()
        }
    }

    // Requests a teacher's publications through the shared client, turns HTTP and transport
    // failures into resources, and records errors through the postman.
    suspend fun getPublication(teacherSiteId: Int, page: Int, pageSize: Int): Resource<PublicationsData> {
        // These query names differ from the baseUrl endpoints: authorId, page and perPage. No
        // Authorization header is sent.
        val args = mapOf(
            "authorId" to teacherSiteId,
            "page" to page,
            "perPage" to pageSize,
        )
        val headers = mapOf<String, String>()
        val typeResult = ContentType.Application.Json
        // The return inside the block leaves getPublication directly because withPermit is inline,
        // and withPermit still releases the permit on the way out.
        postman.semaphore.withPermit {
            return try {
                println("get url $proGuapUrl$publicationTag")
                println(postman.semaphore.availablePermits)
                println("args: $args")
                // The full address is proGuapUrl plus publicationTag.
                val response = postman.httpClient.request(urlString = proGuapUrl+publicationTag) {
                    contentType(typeResult)
                    // map is used only for its side effect of adding each parameter. All three
                    // values are Int, so none of them is null.
                    args.map {
                        parameter(it.key, it.value)
                    }
                    headers.map {
                        header(it.key, it.value)
                    }
                    method = HttpMethod.Get
                }

                if (response.status.isSuccess()) {
                    val result = response.body<PublicationsData>()
                    Resource.Success(result, response.status.value)
                }else{
                    // Not-found responses are returned without being logged as crashes
                    var crashError: Boolean
                    // The StringBuilder collects the prefix, then the body. crashError records in
                    // each branch whether the failure is reported.
                    val msg = StringBuilder().apply {
                        when(response.status) {
                            HttpStatusCode.Unauthorized -> {
                                append(Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc)
                                append(": ")
                                crashError = true
                            }

                            HttpStatusCode.NotFound -> {
                                append(Resource.ErrorsRequest.ERROR_NOT_FOUND.desc)
                                append(": ")
                                // A 404 is the only status that leaves crashError false.
                                crashError = false
                            }

                            HttpStatusCode.BadRequest -> {
                                append(Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc)
                                append(": ")
                                crashError = true
                            }
                            else ->{
                                crashError = true
                                append(Resource.ErrorsRequest.ERROR_UNKNOWN.desc)
                                // An unknown status adds its code in parentheses before the colon.
                                append("(${response.status.value}): ")
                            }
                        }
                        // The body is appended after the prefix for every status.
                        append(response.bodyAsText())
                    }.toString()
                    val failure = Resource.Error<PublicationsData>(msg, response.status.value)
                    // Only statuses other than 404 reach the report.
                    if (crashError){
                        val crash = Crash(
                            code_version = "${postman.buildConfigInterface.codeVersion}",
                            assembling_version = postman.buildConfigInterface.nameVersion,
                            desc = publicationTag.let { if (it.length > 256) it.slice(0..255) else it },
                            dt_error = DataTime.UTCTime,
                            error_type = ErrorType.Request.name,
                            stacktrace = failure.message,
                            version = postman.buildConfigInterface.nameVersion,
                        )
                        postman.createLogError(crash = crash, token = postman.token)
                    }
                    failure
                }
            } catch (e: Exception) {
                // Rethrown so cancellation propagates; withPermit still frees the permit.
                if (e is CancellationException) throw e
                println("$proGuapUrl$publicationTag")
                println(args)
                println("${e.message}")
                // Only the text depends on the exception type. The status is always 0 and every
                // case is reported below.
                val msg = when (e){
                    is SerializationException -> Resource.ErrorsRequest.ERROR_SERIALIZATION.desc+ ": ${e.message ?: ""}"
                    is HttpRequestTimeoutException -> Resource.ErrorsRequest.ERROR_TIMEOUT.desc+": ${e.message ?: ""}"
                    is ConnectTimeoutException -> Resource.ErrorsRequest.ERROR_TIMEOUT.desc+": ${e.message ?: ""}"
                    else -> { println("error Exception post");println(e::class);e.message ?: ""}
                }
                val error = Resource.Error<PublicationsData>(msg, 0)
                val crash = Crash(
                    code_version = "${postman.buildConfigInterface.codeVersion}",
                    assembling_version = postman.buildConfigInterface.nameVersion,
                    desc = publicationTag.let { if (it.length > 256) it.slice(0..255) else it },
                    dt_error = DataTime.UTCTime,
                    error_type = ErrorType.Request.name,
                    stacktrace = e.stackTraceToString(),
                    version = postman.buildConfigInterface.nameVersion,
                )
                postman.createLogError(crash = crash, token = postman.token)

                return error
            }
        }
    }

    /**
     * Fetches the study from baseUrl + studyTag through the shared Postman client. The outcome is
     * always wrapped in a Resource rather than thrown.
     */
    // Loads the study from the server; failed requests are reported via createLogError.
    suspend fun getStudy(): Resource<ResponseData<Study>> {
        val headers = emptyMap<String, String>()
        val args = emptyMap<String, Any?>()
        val json = ContentType.Application.Json
        val semaphore = postman.semaphore
        // Acquired before the outer try, and the finally at the end releases it.
        semaphore.acquire()
        try {
            println("get url $baseUrl$studyTag")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            // Both branches of the try yield the Resource that is returned; the outer finally then
            // releases the permit.
            return try {
                // The builder is assembled separately and then executed through HttpStatement on
                // the shared client.
                val request = HttpRequestBuilder().apply {
                    url(baseUrl + studyTag)
                    contentType(json)
                    for ((key, value) in args) {
                        if (value != null) {
                            parameter(key, value)
                        }
                    }
                    for ((key, value) in headers) {
                        header(key, value)
                    }
                    method = HttpMethod.Get
                }
                val response = HttpStatement(request, postman.httpClient).execute()
                if (response.status.isSuccess()) {
                    Resource.Success(response.body<ResponseData<Study>>(), response.status.value)
                } else {
                    when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            val error = Resource.Error<ResponseData<Study>>(
                                "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}",
                                response.status.value
                            )
                            postman.createLogError(
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    if (studyTag.length > 256) studyTag.slice(0..255) else studyTag,
                                    DataTime.UTCTime,
                                    ErrorType.Request.name,
                                    error.message,
                                    postman.buildConfigInterface.nameVersion
                                ),
                                postman.token
                            )
                            error
                        }
                        HttpStatusCode.BadRequest -> {
                            val error = Resource.Error<ResponseData<Study>>(
                                "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}",
                                response.status.value
                            )
                            postman.createLogError(
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    if (studyTag.length > 256) studyTag.slice(0..255) else studyTag,
                                    DataTime.UTCTime,
                                    ErrorType.Request.name,
                                    error.message,
                                    postman.buildConfigInterface.nameVersion
                                ),
                                postman.token
                            )
                            error
                        }
                        // A 404 is returned without a report.
                        HttpStatusCode.NotFound -> {
                            Resource.Error(
                                "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}",
                                response.status.value
                            )
                        }
                        else -> {
                            val error = Resource.Error<ResponseData<Study>>(
                                "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}",
                                response.status.value
                            )
                            postman.createLogError(
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    if (studyTag.length > 256) studyTag.slice(0..255) else studyTag,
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
                }
            } catch (e: Exception) {
                // Cancellation is the one failure that escapes as an exception instead of becoming
                // a Resource.
                if (e is CancellationException) throw e
                println(baseUrl + studyTag)
                println(args)
                println(e.message)
                when (e) {
                    is SerializationException -> {
                        val error = Resource.Error<ResponseData<Study>>(
                            "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            0
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (studyTag.length > 256) studyTag.slice(0..255) else studyTag,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        error
                    }
                    is HttpRequestTimeoutException -> {
                        val error = Resource.Error<ResponseData<Study>>(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            0
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (studyTag.length > 256) studyTag.slice(0..255) else studyTag,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        error
                    }
                    is ConnectTimeoutException -> {
                        val error = Resource.Error<ResponseData<Study>>(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            0
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (studyTag.length > 256) studyTag.slice(0..255) else studyTag,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        error
                    }
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        val error = Resource.Error<ResponseData<Study>>(e.message ?: "", 0)
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (studyTag.length > 256) studyTag.slice(0..255) else studyTag,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                e.stackTraceToString(),
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                        error
                    }
                }
            }
        } finally {
            // Runs after every return and after rethrown cancellation.
            semaphore.release()
        }
    }

    // Loads a teacher's subject list, then turns the response or a failure
    // into a Resource; most errors are also reported through the postman's log.
    suspend fun getSubjectTeacher(userId: Int,page:Int, pageSize: Int, token: String): Resource<ResponseData<Subject>> {
        // The user id is inside the path built by subjectTag.
        val url = subjectTag(userId)
        // The caller's token is sent unchanged as the Authorization header.
        val headers = mapOf(HttpHeaders.Authorization to token)
        val args = mapOf("page" to page,"page_size" to pageSize)
        val json = ContentType.Application.Json
        // The return statements inside leave getSubjectTeacher directly because withPermit is
        // inline; the permit is released as they pass through it.
        postman.semaphore.withPermit {
            println("get url ${baseUrl + url}")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            return try {
                val response = postman.httpClient.get {
                    url(baseUrl + url)
                    contentType(json)
                    // There is no null check here, since page and pageSize are Int and every
                    // parameter is sent.
                    args.forEach { (key, value) ->
                        parameter(key, value)
                    }
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                }
                if (response.status.isSuccess()) {
                    Resource.Success(response.body<ResponseData<Subject>>(), response.status.value)
                } else {
                    val error = when (response.status) {
                        HttpStatusCode.Unauthorized -> Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": ${response.bodyAsText()}"
                        HttpStatusCode.BadRequest -> Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": ${response.bodyAsText()}"
                        HttpStatusCode.NotFound -> Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": ${response.bodyAsText()}"
                        else -> Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${response.status.value}): ${response.bodyAsText()}"
                    }

                    // The report inside also is sent before this return completes, while the
                    // permit is still held.
                    return Resource.Error<ResponseData<Subject>>(message = error, statusCode = response.status.value).also {
                        // A missing resource is returned without being logged
                        if (response.status != HttpStatusCode.NotFound) {
                            val e = Crash(
                            assembling_version = postman.buildConfigInterface.nameVersion,
                            code_version = postman.buildConfigInterface.codeVersion.toString(),
                            desc = if (url.length > 256) url.slice(0..255) else url,
                            dt_error = DataTime.UTCTime,
                            error_type = ErrorType.Request.name,
                            stacktrace = it.message,
                            version = postman.buildConfigInterface.nameVersion,
                            )
                            postman.createLogError(e,
                                postman.token
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Rethrown so cancellation is not reported or wrapped.
                if (e is CancellationException) throw e
                println(baseUrl + url)
                println(args)
                println(e.message)
                // The message depends on the exception type and the status is always 0. The also
                // step then reports the stack trace.
                Resource.Error<ResponseData<Subject>>(
                    message = when (e) {
                        is SerializationException -> Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": ${e.message ?: ""}"
                        is HttpRequestTimeoutException -> Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}"
                        is ConnectTimeoutException -> Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message ?: ""}"
                        else -> {
                            println("error Exception post")
                            println(e::class)
                            e.message?:""
                        }
                    },
                    statusCode = 0
                ).also {
                    val crash = Crash(
                        assembling_version = postman.buildConfigInterface.nameVersion,
                        code_version = postman.buildConfigInterface.codeVersion.toString(),
                        desc = if (url.length > 256) url.slice(0..255) else url,
                        dt_error = DataTime.UTCTime,
                        error_type = ErrorType.Request.name,
                        stacktrace = e.stackTraceToString(),
                        version = postman.buildConfigInterface.nameVersion,
                    )
                    postman.createLogError(crash,
                        postman.token
                    )
                }
            }
        }
    }

    // Loads one page of subunits; failures are returned as Resource.Error and logged
    suspend fun getSubunitsList(page: Int): Resource<ResponseData<Subunit>> {
        // The path is users/teacher/position/subunits/list/.
        val substring = teachersTag + subunitTag
        val args: Map<String, Any?> = mapOf("page" to page)
        val headers = emptyMap<String, String>()
        return postman.semaphore.withPermit {
            println("get url $baseUrl$substring")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            try {
                val response = postman.httpClient.get {
                    url(baseUrl + substring)
                    contentType(ContentType.Application.Json)
                    args.forEach { (key, value) ->
                        if (value != null) {
                            parameter(key, value)
                        }
                    }
                    headers.forEach { (name, value) ->
                        header(name, value)
                    }
                }
                if (response.status.isSuccess()) {

                    val result = response.body<ResponseData<Subunit>>()
                    Resource.Success(result, response.status.value)
                } else {
                    // The when yields only the message string. let wraps it in a Resource with the
                    // status, and also reports it unless the status is 404.
                    when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}"
                        }

                        HttpStatusCode.BadRequest -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}"
                        }

                        HttpStatusCode.NotFound -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}"
                        }

                        else -> {
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}"
                        }
                    }.let {
                        Resource.Error<ResponseData<Subunit>>(it, response.status.value)
                    }.also {
                        // A missing resource is not reported
                        if (response.status != HttpStatusCode.NotFound) {
                            // take(256) keeps at most 256 characters, the same cut as the
                            // slice-based truncation elsewhere.
                            postman.createLogError(
                                crash = Crash(
                                    assembling_version = postman.buildConfigInterface.nameVersion,
                                    code_version = postman.buildConfigInterface.codeVersion.toString(),
                                    desc = substring.take(256),
                                    dt_error = DataTime.UTCTime,
                                    error_type = ErrorType.Request.name,
                                    stacktrace = it.message,
                                    version = postman.buildConfigInterface.nameVersion
                                ),
                                token = postman.token
                            )
                        }
                    }

                }
            } catch (e: Exception) {
                // Rethrown so cancellation reaches the caller; withPermit releases the permit.
                if (e is CancellationException) throw e
                println("$baseUrl$substring")
                println(args)
                println(e.message)
                // The exception's type picks only the text. let adds status 0 and also sends the
                // report.
                when (e) {

                    is SerializationException -> {
                        "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}"
                    }

                    is HttpRequestTimeoutException,
                    is ConnectTimeoutException -> {
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}"
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        "${e.message ?: ""}"
                    }
                }.let {
                    // Every thrown failure, whatever its type, is returned with status 0.
                    Resource.Error<ResponseData<Subunit>>(it, 0)
                }.also { error ->
                    postman.createLogError(
                        crash = Crash(
                            assembling_version = postman.buildConfigInterface.nameVersion,
                            code_version = postman.buildConfigInterface.codeVersion.toString(),
                            desc = substring.take(256),
                            dt_error = DataTime.UTCTime,
                            error_type = ErrorType.Request.name,
                            stacktrace = e.stackTraceToString(),
                            version = postman.buildConfigInterface.nameVersion
                        ),
                        token = postman.token
                    )
                }
            }
        }
    }

    /**
     * Loads one teacher profile, decoded as TeacherProfile itself. teacherId 15 gives the path
     * users/teacher/profile/15.
     */
    suspend fun getTeacherProfile(teacherId: Int, token: String): Resource<TeacherProfile> {
        val url = "${teachersTag}${profileTag}$teacherId"
        // The caller's token is sent unchanged as the Authorization header.
        val headers = mapOf(HttpHeaders.Authorization to token)
        val args = emptyMap<String, Any?>()
        return postman.semaphore.withPermit {
            println("get url $baseUrl$url")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            try {
                val response = postman.httpClient.request {
                    // this.url calls the builder's url function, and the bare url inside the
                    // argument is the local path.
                    this.url(baseUrl + url)
                    contentType(ContentType.Application.Json)
                    args.forEach { (key, value) ->
                        if (value != null) {
                            parameter(key, value)
                        }
                    }
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                    method = HttpMethod.Get
                }

                if (response.status.isSuccess()) {
                    // return@withPermit ends the block early with the success, so the when below
                    // handles only failures.
                    return@withPermit Resource.Success(response.body<TeacherProfile>(), response.status.value)
                }

                // The when is the last expression of the block, so its branch value becomes the
                // method's result.
                when (response.status) {
                    HttpStatusCode.Unauthorized -> {
                        val error = Resource.Error<TeacherProfile>(
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}",
                            response.status.value,
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (url.length > 256) url.slice(0..255) else url,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion,
                            ),
                            postman.token,
                        )
                        error
                    }

                    HttpStatusCode.BadRequest -> {
                        val error = Resource.Error<TeacherProfile>(
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}",
                            response.status.value,
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (url.length > 256) url.slice(0..255) else url,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion,
                            ),
                            postman.token,
                        )
                        error
                    }

                    // A missing resource is returned without being logged
                    HttpStatusCode.NotFound -> {
                        Resource.Error<TeacherProfile>(
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}",
                            response.status.value,
                        )
                    }

                    else -> {
                        val error = Resource.Error<TeacherProfile>(
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}",
                            response.status.value,
                        )
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (url.length > 256) url.slice(0..255) else url,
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
                // Rethrown so cancellation propagates; withPermit still releases the permit.
                if (e is CancellationException) throw e
                println(baseUrl + url)
                println(args)
                println(e.message)
                // orEmpty gives an empty string when the exception has no message.
                val error = when (e) {
                    is SerializationException -> {
                        Resource.Error<TeacherProfile>(
                            "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message.orEmpty()}",
                            0,
                        )
                    }

                    is HttpRequestTimeoutException, is ConnectTimeoutException -> {
                        Resource.Error<TeacherProfile>(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message.orEmpty()}",
                            0,
                        )
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error<TeacherProfile>(e.message.orEmpty(), 0)
                    }
                }

                // One report covers every exception kind and carries the full stack trace.
                postman.createLogError(
                    Crash(
                        postman.buildConfigInterface.nameVersion,
                        postman.buildConfigInterface.codeVersion.toString(),
                        if (url.length > 256) url.slice(0..255) else url,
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
     * Loads one page of teachers, optionally filtered. Each filter left null is omitted from the
     * query.
     */
    suspend fun getTeachersList(
        page: Int,
        subParentId : Int? = null, //id  - подразделения
        subunitId : Int? = null, //id - кафедры
        positionId : Int? = null,//id - должности
        searchFullName : String? = null,
        pageSize : Int? = null
    ): Resource<ResponseData<Teacher>> {
        // The page number goes straight into the path string. For page 2 the path is
        // users/teacher/list/?page=2, and the crash description includes that query text too.
        val url = "$teachersTag$teachersListTag$page"
        // filterValues drops null filters before the request. With only subunitId = 5, the query
        // gains just subunit_id=5 after the page.
        val queryParams = mapOf(
            "sub_par_id" to subParentId,
            "subunit_id" to subunitId,
            "position_id" to positionId,
            "fullname" to searchFullName,
            "page_size" to pageSize
        ).filterValues { it != null }
        // The whole request, including error logging, runs while holding a permit
        return postman.semaphore.withPermit {
            println("get url $baseUrl$url")
            println(postman.semaphore.availablePermits)
            println("args: " + queryParams)
            try {
                val response = postman.httpClient.get {
                    url("$baseUrl$url")
                    contentType(ContentType.Application.Json)
                    // No null check is needed here, because the map has already been filtered.
                    for (param in queryParams) parameter(param.key, param.value)
                    // Iterates an empty map, so no headers are added.
                    for (header in emptyMap<String, String>()) header(header.key, header.value)
                }
                if (response.status.isSuccess()) {
                    val data: ResponseData<Teacher> = response.body()
                    Resource.Success(data, response.status.value)
                } else {
                    when (response.status) {
                        // A 404 is matched first and returned without a report.
                        HttpStatusCode.NotFound -> {
                            Resource.Error(
                                "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}",response.status.value
                            )
                        }
                        HttpStatusCode.BadRequest -> {
                            val err =
                                Resource.Error<ResponseData<Teacher>>(
                                    "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}",response.status.value)
                            // url.take(256) keeps at most 256 characters of the path, page query
                            // included, as the description.
                            val crash =
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    url.take(256),
                                    DataTime.UTCTime,
                                    ErrorType.Request.name,
                                    err.message,
                                    version = postman.buildConfigInterface.nameVersion,
                                )
                            postman.createLogError(crash, token = postman.token)
                            err
                        }
                        HttpStatusCode.Unauthorized -> {
                            val err =
                                Resource.Error<ResponseData<Teacher>>(
                                    "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}",response.status.value)
                            val crash =
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    url.take(256),
                                    DataTime.UTCTime,
                                    ErrorType.Request.name,
                                    err.message,
                                    version = postman.buildConfigInterface.nameVersion,
                                )
                            postman.createLogError(crash, token = postman.token)
                            err
                        }
                        else -> {
                            val err = Resource.Error<ResponseData<Teacher>>(
                                "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}",response.status.value)
                            val crash =
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    url.take(256),
                                    DataTime.UTCTime,
                                    ErrorType.Request.name,
                                    err.message,
                                    version = postman.buildConfigInterface.nameVersion,
                                )
                            postman.createLogError(crash, token = postman.token)
                            err
                        }
                    }
                }
            } catch (e: Exception) {
                // Rethrown so cancellation is not turned into an error Resource.
                if (e is CancellationException) throw e
                println(baseUrl+url)
                println(queryParams)
                println(e.message)
                // Each exception kind builds its own Resource with status 0 and reports the stack
                // trace under the same description.
                when (e) {
                    is SerializationException -> {
                        val err = Resource.Error<ResponseData<Teacher>>(
                            "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",0)
                        val crash =
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                url.take(256),
                                DataTime.UTCTime, ErrorType.Request.name,
                                e.stackTraceToString(),
                                version = postman.buildConfigInterface.nameVersion, )
                        postman.createLogError(crash, token = postman.token)
                        err
                    }
                    is HttpRequestTimeoutException -> {
                        val err = Resource.Error<ResponseData<Teacher>>(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",0)
                        val crash =
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                url.take(256),
                                DataTime.UTCTime, ErrorType.Request.name,
                                e.stackTraceToString(),
                                version = postman.buildConfigInterface.nameVersion, )
                        postman.createLogError(crash, token = postman.token)
                        err
                    }
                    is ConnectTimeoutException -> {
                        val err = Resource.Error<ResponseData<Teacher>>(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",0)
                        val crash =
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                url.take(256),
                                DataTime.UTCTime, ErrorType.Request.name,
                                e.stackTraceToString(),
                                version = postman.buildConfigInterface.nameVersion, )
                        postman.createLogError(crash, token = postman.token)
                        err
                    }
                    else -> {
                        // Unrecognised exceptions also print their class before the message
                        // becomes the Resource text.
                        println("error Exception post")
                        println(e::class)
                        val err = Resource.Error<ResponseData<Teacher>>(e.message ?: ""
                            ,0)
                        val crash =
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                url.take(256),
                                DataTime.UTCTime, ErrorType.Request.name,
                                e.stackTraceToString(),
                                version = postman.buildConfigInterface.nameVersion, )
                        postman.createLogError(crash, token = postman.token)
                        err
                    }
                }
            }
        }
    }
}
