package ru.albevik.platformsuai.repository.handbook

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.handbook.teachers.Teacher
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

class HandbookService(
    private val postman: Postman,
    private val baseUrl: String,
    private val teachersTag: String,
    private val teachersListTag: String,
) {
    suspend fun getTeachersList(
        page: Int,
        subParentId : Int? = null, //id  - подразделения
        subunitId : Int? = null, //id - кафедры
        positionId : Int? = null,//id - должности
        searchFullName : String? = null,
        pageSize : Int? = null
    ): Resource<ResponseData<Teacher>> {
        // No separators are added, so the tags must carry their own slashes. For example,
        // "teachers/" + "list/" + page 3 gives "teachers/list/3", which is appended to baseUrl.
        val url = "$teachersTag$teachersListTag$page"
        // Only non-null filters become query parameters. When every filter is null, only the page
        // number in the path selects the result.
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
                // Timeouts and connection failures do not come back as a status here. They are
                // thrown and handled in the catch block below.
                val response = postman.httpClient.get {
                    url("$baseUrl$url")
                    contentType(ContentType.Application.Json)
                    for (param in queryParams) parameter(param.key, param.value)
                    for (header in emptyMap<String, String>()) header(header.key, header.value)
                }
                // The body is decoded as ResponseData<Teacher> only for 2xx statuses. A decoding
                // failure is thrown as a SerializationException and ends up in the catch block.
                if (response.status.isSuccess()) {
                    val data: ResponseData<Teacher> = response.body()
                    Resource.Success(data, response.status.value)
                } else {
                    // Every non-2xx branch reads the body as text, appends it to the error message
                    // and passes the real HTTP status code on to the caller.
                    when (response.status) {
                        // A 404 is returned to the caller without sending a crash log, unlike the
                        // other non-2xx statuses.
                        HttpStatusCode.NotFound -> {
                            Resource.Error(
                                "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}",response.status.value
                            )
                        }
                        // A 400 is reported with the not-valid-token description and is also
                        // logged as a crash.
                        HttpStatusCode.BadRequest -> {
                            val err =
                                Resource.Error<ResponseData<Teacher>>(
                                    "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}",response.status.value)
                            val crash =
                                Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    url.take(256),
                                    DataTime.UTCTime,
                                    ErrorType.Request.name,
                                    err.message,
                                    packageName = postman.buildConfigInterface.nameVersion,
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
                                    packageName = postman.buildConfigInterface.nameVersion,
                                )
                            postman.createLogError(crash, token = postman.token)
                            err
                        }
                        else -> {
                            // The status code is put into the message as well, because unlisted
                            // statuses all share one generic description.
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
                                    packageName = postman.buildConfigInterface.nameVersion,
                                )
                            postman.createLogError(crash, token = postman.token)
                            err
                        }
                    }
                }
            } catch (e: Exception) {
                println(baseUrl+url)
                println(queryParams)
                println(e.message)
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
                                packageName = postman.buildConfigInterface.nameVersion, )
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
                                packageName = postman.buildConfigInterface.nameVersion, )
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
                                packageName = postman.buildConfigInterface.nameVersion, )
                        postman.createLogError(crash, token = postman.token)
                        err
                    }
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        // The message is empty when the exception carries none. The exception's
                        // class is only printed, never returned to the caller.
                        val err = Resource.Error<ResponseData<Teacher>>(e.message ?: ""
                            ,0)
                        val crash =
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                url.take(256),
                                DataTime.UTCTime, ErrorType.Request.name,
                                e.stackTraceToString(),
                                packageName = postman.buildConfigInterface.nameVersion, )
                        postman.createLogError(crash, token = postman.token)
                        err
                    }
                }
            }
        }
    }

}
