package ru.albevik.platformsuai.repository.handbook

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import io.ktor.http.contentType
import kotlin.text.slice
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.handbook.teachers.Position
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.util.Resource.ErrorsRequest

class HandbookService(
    private val postman: Postman,
    private val baseUrl: String,
    private val teachersTag: String,
    private val positionsTag: String,
) {
    /**
     * Получение списка должностей
     *
     * @param page : [Int] Шаг списка должностей
     * @return [Resource]<[ResponseData]<[Position]>> Ответ от сервера
     */
    suspend fun getPositionsList(page: Int): Resource<ResponseData<Position>> {
        // Every request made through the same postman shares this semaphore, which caps how many
        // run at once.
        val tok = postman.semaphore
        // The parts are joined with no separator, so any slashes must already be in the tag
        // values.
        val add = "$teachersTag$positionsTag"
        val args: Map<String, Any?> = mapOf(
            "page" to page,
        )
        val headers = mapOf<String,Any>()
        val accept = ContentType.Application.Json
        // The permit is taken before the try, so the finally releases it only after it was
        // acquired, on every return or throw.
        tok.acquire()
        try{
            println("get url $baseUrl$add")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            var response:HttpResponse
            try {
                response = postman.httpClient.get("$baseUrl$add") {
                    contentType(accept)
                    for ((key, value) in args) {
                        // Null arguments are left out of the query instead of being sent as text.
                        if (value != null) {
                            parameter(key, value)
                        }
                    }
                    for ((key, value) in headers) {
                        header(key, value)
                    }
                }
                // A failure to decode the body throws SerializationException, which the catch
                // below turns into an error with status 0.
                return if (response.status.isSuccess()) {
                    val result = response.body<ResponseData<Position>>()
                    Resource.Success(result,response.status.value)
                } else {
                    val msg = when(response.status){
                        HttpStatusCode.Unauthorized -> ErrorsRequest.ERROR_USER_CREDENTIALS.desc
                        // A 400 answer is reported with the invalid-token message.
                        HttpStatusCode.BadRequest -> ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc
                        HttpStatusCode.NotFound -> ErrorsRequest.ERROR_NOT_FOUND.desc
                        else -> ErrorsRequest.ERROR_UNKNOWN.desc+"("+response.status.value+")"
                    }
                    // The raw response body is appended to the message, e.g. "<desc>: {...}".
                    val json = response.bodyAsText()
                    val error = Resource.Error<ResponseData<Position>>("$msg: $json",response.status.value)
                    // "Not found" answers are returned without being logged
                    if (response.status != HttpStatusCode.NotFound) {
                        postman.createLogError(
                            Crash(
                                appName = postman.buildConfigInterface.nameVersion,
                                appVersionName = postman.buildConfigInterface.codeVersion.toString(),
                                screen = if(add.length > 256 ) add.slice(0..255) else add,
                                crashTime = DataTime.UTCTime,
                                crashType = ErrorType.Request.name,
                                message = error.message,
                                model = postman.buildConfigInterface.nameVersion
                            ),postman.token
                        )
                    }
                    error
                }
            } catch (e: Exception) {
                println("$baseUrl$add")
                println(args)
                println(e.message)
                val msg = e.message?:""
                // Both timeout types get the same message. Any other exception keeps its own
                // message, or an empty string if it has none.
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

                // Status 0 means no HTTP status is available for this failure.
                val error = Resource.Error<ResponseData<Position>>(message = predicted,0)
                postman.createLogError(
                    Crash(
                        appName = postman.buildConfigInterface.nameVersion,
                        appVersionName = postman.buildConfigInterface.codeVersion.toString(),
                        screen = if(add.length > 256 ) add.slice(0..255) else add,
                        crashTime = DataTime.UTCTime,
                        crashType = ErrorType.Request.name,
                        message = e.stackTraceToString(),
                        model = postman.buildConfigInterface.nameVersion
                    ),postman.token
                )
                return error
            }
        }finally {
            tok.release()
        }
    }
}
