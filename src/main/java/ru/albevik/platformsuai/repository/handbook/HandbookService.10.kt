package ru.albevik.platformsuai.repository.handbook

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.handbook.forstudent.ForStudent
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

/**
 * Fetches the handbook through the shared Postman client, turning every outcome into a Resource
 * instead of throwing.
 */
class HandbookService(
    private val postman: Postman,
    private val baseUrl: String,
    /** Путь запроса справочника «Для студентов». */
    private val forStudentsTag: String,
) {

    /** Справочник «Для студентов». */
    suspend fun getForStudent(): Resource<ResponseData<ForStudent>> = request {
        method = HttpMethod.Get
        endpoint = forStudentsTag
    }

    private suspend fun createLogErrorNow(
        error: Crash
    ) {

            postman.createLogError(error, postman.token)

    }

    private suspend fun logError(message: String?) {
        // req is capped at 256 characters, so a 300-character path keeps only chars 0..255; it
        // always holds forStudentsTag, whatever endpoint failed.
        createLogErrorNow(
            Crash(
                nameApp = postman.buildConfigInterface.nameVersion,
                versionApp = postman.buildConfigInterface.codeVersion.toString(),
                req = if (forStudentsTag.length>256) forStudentsTag.slice(0..255) else forStudentsTag,
                time = DataTime.UTCTime,
                type = ErrorType.Request.name,
                reason =  message,
                nameVersion = postman.buildConfigInterface.nameVersion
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
         * make runs on a fresh Request, so an empty block gives GET on baseUrl with no headers or
         * query.
         */
        val config = Request().apply(make)
        val queryParams: MutableMap<String, Any?> = config.queryParams
        val headers: MutableMap<String, String> = config.headers

        val endpoint = config.endpoint
        val method = config.method

        val contentType = ContentType.Application.Json

        val semaphore = postman.semaphore

        /**
         * Acquire is outside try, so finally only releases a permit that was actually taken.
         */
        semaphore.acquire()
        try {
            println("get url ${baseUrl + endpoint}")
            println(postman.semaphore.availablePermits)
            println("args: $queryParams")
            val output: Resource<ResponseData<T>> = try {
                // The URL is plain concatenation and no slash is inserted, so baseUrl and endpoint
                // must supply the separator between them.
                val httpResponse = postman.httpClient.request(baseUrl + endpoint) {
                    contentType(contentType)
                    // Null query values are skipped, not sent as empty parameters.
                    queryParams.forEach { (key, value) -> value?.let { parameter(key, it) } }
                    headers.forEach { (key, value) -> header(key, value) }
                    this.method = method

                }

                val status = httpResponse.status
                // Only 2xx is decoded; a body that doesn't match ResponseData<T> throws
                // SerializationException, handled below with code 0.
                if (status.isSuccess()) {
                    val response = httpResponse
                        .body<ResponseData<T>>()

                    Resource.Success(response, status.value)
                } else {
                    // The raw server body is appended to the message, so the caller sees the
                    // server's own text.
                    val bodyStr = httpResponse.bodyAsText()
                    // Unlisted statuses keep the number in the text, e.g. 500 gives "(500): body".
                    val message = when (status) {
                        HttpStatusCode.Unauthorized ->
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: $bodyStr"
                        HttpStatusCode.BadRequest ->
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: $bodyStr"
                        HttpStatusCode.NotFound ->
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: $bodyStr"
                        else -> "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${status.value}): $bodyStr"
                    }
                    // code holds the real HTTP status; failures without a response use 0, so
                    // callers can tell the two apart.
                    val response = Resource.Error<ResponseData<T>>(message, code = status.value)
                    // 404 не отправляется в журнал ошибок
                    if (status != HttpStatusCode.NotFound) {
                        logError(response.message)
                    }
                    response
                }
            } catch (e: Exception) {
                println("$baseUrl$endpoint")
                println(queryParams)
                println(e.message)
                when (e) {
                    is SerializationException -> {
                        val message = "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}"
                        val error = Resource.Error<ResponseData<T>>(message, code = 0)
                        // The journal gets the full stack trace, while the caller only gets the
                        // short message.
                        logError(
                            e.stackTraceToString()
                        )
                        error
                    }

                    is HttpRequestTimeoutException,
                    is ConnectTimeoutException -> {
                        val message = "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}"
                        val error = Resource.Error<ResponseData<T>>(message, code = 0)
                        logError(
                            e.stackTraceToString()
                        )
                        error
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        // A null exception message becomes an empty string.
                        val error =  Resource.Error<ResponseData<T>>(
                            message = e.message ?: "",
                            code = 0,
                        )
                        logError(
                            e.stackTraceToString()
                        )
                        error
                    }
                }
            }
            return output
        } finally {
            // Runs on every exit, including an exception thrown by logError inside catch, so no
            // permit is lost.
            semaphore.release()
        }

    }
}
