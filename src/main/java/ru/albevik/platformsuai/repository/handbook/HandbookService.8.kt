package ru.albevik.platformsuai.repository.handbook

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.handbook.division.Division
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

/**
 * Fetches divisions and members from the API through the shared postman client and mirrors them in
 * the local handbook database.
 */
class HandbookService(
    private val postman: Postman,
    private val handbookDatabase: HandbookDatabase,
    private val baseApiUrl : String,
    private val departmentsApiTag: String,
    private val usersApiTag: String
) {

    /**
     * The departments tag serves both as the URL path suffix and as the tag recorded with logged
     * errors.
     */
    suspend fun getDivisionsFromApi() : Resource<List<Division>> {
        val args: Map<String, Any?> = emptyMap()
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

    /** Удаление списка подразделений */
    suspend fun removeDivisionsFromLocalStorage() = handbookDatabase.handbookDao.    removeDivisionsFromLocalStorage()
    /** Выгрузка списка подразделений */
    suspend fun getDivisionsFromLocalStorage(): Flow<List<Division>> =
        handbookDatabase.handbookDao.getDivisionsFromLocalStorage()
    /** Сохранение списка подразделений */
    suspend fun insertDivisionsToLocalStorage(divisions: List<Division>) =
        handbookDatabase.handbookDao.insertDivisionsToLocalStorage(divisions)

    /**
     * Clears every stored member, not members of one division.
     */
    suspend fun removeMembersFromLocalStorage() = handbookDatabase.handbookDao.    removeMembersFromLocalStorage()
    /** Выгрузка списка сотрудников */
    suspend fun getMembersFromLocalStorage(): Flow<List<Members>> =
        handbookDatabase.handbookDao.getMembersFromLocalStorage()
    /** Сохранение списка сотрудников */
    suspend fun insertMembersToLocalStorage(members: List<Members>) =
        handbookDatabase.handbookDao.insertMembersToLocalStorage(members)


    /**
     * Sends divisionId as the departmentId query parameter. Errors are logged under this class's
     * simple name rather than the API tag.
     */
    suspend fun getMembersFromApi(divisionId: String) : Resource<List<Members>> {
        val args: Map<String, Any?> = mapOf(
            Pair("departmentId", divisionId)
        )
        val headers: Map<String, Any> = emptyMap()
        val postType: ContentType = ContentType.Application.Json
        val semaphore = postman.semaphore
        // block sender
        return sender<List<Members>>(
            postman = postman,
            args = args,
            headers = headers,
            postType = postType,
            semaphore = semaphore,
            descTag = this::class.java.simpleName,
            method = HttpMethod.Get,
            url = "$baseApiUrl$usersApiTag"
        )
    }

    /**
     * Builds the same request as getMembersFromApi, with the given id sent as departmentId.
     */
    suspend fun getMemberFromApi(memberId: String) : Resource<List<Members>> {
        val args: Map<String, Any?> = mapOf(
            Pair("departmentId", memberId)
        )
        val headers: Map<String, Any> = emptyMap()
        val postType: ContentType = ContentType.Application.Json
        val semaphore = postman.semaphore
        // block sender
        return sender<List<Members>>(
            postman = postman,
            args = args,
            headers = headers,
            postType = postType,
            semaphore = semaphore,
            descTag = this::class.java.simpleName,
            method = HttpMethod.Get,
            url = "$baseApiUrl$usersApiTag"
        )
    }


    /**
     * Inline with a reified T so that response.body() can decode into the concrete type, such as
     * List<Division>, at each call site. Every outcome comes back as a Resource. Exceptions are
     * turned into Resource.Error with code 0, since no HTTP status exists for them.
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
        // The permit is taken before the try so that the finally block only ever releases a permit
        // this call actually holds. Every outcome, including a thrown exception or a failed
        // decode, then returns it, and callers sharing postman.semaphore never lose capacity.
        semaphore.acquire()
        return try {
            println("get url $url")
            println(semaphore.availablePermits)
            println("args: $args")
            val response: HttpResponse = HttpStatement(
                HttpRequestBuilder().apply {
                    url("$url")
                    contentType(postType)
                    args.forEach {
                        // Entries with a null value are left out of the query entirely rather than
                        // sent as empty parameters.
                        if (it.value != null) {parameter(it.key, it.value!!)}
                    }
                    headers.forEach {
                        header(it.key, it.value)
                    }
                    this.method = method
                },
                postman.httpClient
            ).execute()
            // Only 2xx statuses count as success. Everything else is sorted by status below and
            // never decoded into T.
            when (response.status.isSuccess()) {
                // Decoding happens here. A body that does not match T throws
                // SerializationException, which skips the status branches and lands in the catch
                // as a serialization error.
                true -> Resource.Success<T>(response.body(), response.status.value)
                else -> when (response.status) {
                    // Не авторизован
                    HttpStatusCode.Unauthorized -> {
                        // The server's response body is appended to the fixed description, so the
                        // logged and returned text includes whatever the server sent.
                        val error = Resource.Error<T>(
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}",
                            response.status.value
                        )
                        postman.createLogError(
                            crash = Crash(
                                versionName = postman.buildConfigInterface.nameVersion,
                                versionCode = postman.buildConfigInterface.codeVersion.toString(),
                                activity = if (descTag.length > 256) descTag.slice(0..255) else descTag,
                                timestamp = DataTime.UTCTime,
                                errorType = ErrorType.Request.name,
                                description = error.message,
                                requestUrl = postman.buildConfigInterface.nameVersion,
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
                                versionName = postman.buildConfigInterface.nameVersion,
                                versionCode = postman.buildConfigInterface.codeVersion.toString(),
                                activity = if (descTag.length > 256) descTag.slice(0..255) else descTag,
                                timestamp = DataTime.UTCTime,
                                errorType = ErrorType.Request.name,
                                description = error.message,
                                requestUrl = postman.buildConfigInterface.nameVersion,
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
                        // The numeric status is embedded in the text as well as in the code,
                        // because this branch covers every unlisted non-2xx status.
                        val error = Resource.Error<T>(
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}):" +
                                    " ${response.bodyAsText()}",
                            response.status.value
                        )
                        postman.createLogError(
                            crash = Crash(
                                versionName = postman.buildConfigInterface.nameVersion,
                                versionCode = postman.buildConfigInterface.codeVersion.toString(),
                                activity = if (descTag.length > 256) descTag.slice(0..255) else descTag,
                                timestamp = DataTime.UTCTime,
                                errorType = ErrorType.Request.name,
                                description = error.message,
                                requestUrl = postman.buildConfigInterface.nameVersion,
                            ),
                            token = postman.token,
                        )
                        error
                    }
                }
            }
        } catch (e: Exception) {
            // Reached for network, timeout and decoding failures alike. The url and args are
            // printed before classifying so the failing request can be traced.
            println(url)
            println(args)
            println(e.message)
            when (e) {
                is SerializationException -> {
                    // Code 0 marks that no usable status accompanies this error. A decode failure
                    // after a 2xx response also ends up here.
                    val error = Resource.Error<T>(
                        "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: " +
                                "${e.message ?: ""}",
                        0
                    )
                    // The full stack trace is logged instead of the short message put in the
                    // returned error.
                    postman.createLogError(
                        crash = Crash(
                            versionName = postman.buildConfigInterface.nameVersion,
                            versionCode = postman.buildConfigInterface.codeVersion.toString(),
                            activity = if (descTag.length > 256) descTag.slice(0..255) else descTag,
                            timestamp = DataTime.UTCTime,
                            errorType = ErrorType.Request.name,
                            description = e.stackTraceToString(),
                            requestUrl = postman.buildConfigInterface.nameVersion,
                        ),
                        token = postman.token,
                    )
                    error
                }

                is HttpRequestTimeoutException -> {
                    // A request timeout and a connect timeout below produce the same ERROR_TIMEOUT
                    // message, so callers cannot tell them apart by text.
                    val error = Resource.Error<T>(
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        0
                    )
                    postman.createLogError(
                        crash = Crash(
                            versionName = postman.buildConfigInterface.nameVersion,
                            versionCode = postman.buildConfigInterface.codeVersion.toString(),
                            activity = if (descTag.length > 256) descTag.slice(0..255) else descTag,
                            timestamp = DataTime.UTCTime,
                            errorType = ErrorType.Request.name,
                            description = e.stackTraceToString(),
                            requestUrl = postman.buildConfigInterface.nameVersion,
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
                            versionName = postman.buildConfigInterface.nameVersion,
                            versionCode = postman.buildConfigInterface.codeVersion.toString(),
                            activity = if (descTag.length > 256) descTag.slice(0..255) else descTag,
                            timestamp = DataTime.UTCTime,
                            errorType = ErrorType.Request.name,
                            description = e.stackTraceToString(),
                            requestUrl = postman.buildConfigInterface.nameVersion,
                        ),
                        token = postman.token,
                    )
                    error
                }

                else -> {
                    println("error Exception post")
                    println(e::class)
                    // The message is empty when the exception carries none. Callers then only see
                    // code 0.
                    val error = Resource.Error<T>(e.message ?: "", 0)
                    postman.createLogError(
                        crash = Crash(
                            versionName = postman.buildConfigInterface.nameVersion,
                            versionCode = postman.buildConfigInterface.codeVersion.toString(),
                            activity = if (descTag.length > 256) descTag.slice(0..255) else descTag,
                            timestamp = DataTime.UTCTime,
                            errorType = ErrorType.Request.name,
                            description = e.stackTraceToString(),
                            requestUrl = postman.buildConfigInterface.nameVersion,
                        ),
                        token = postman.token,
                    )
                    error
                }
            }
        } finally {
            semaphore.release()
        }
    }


}
