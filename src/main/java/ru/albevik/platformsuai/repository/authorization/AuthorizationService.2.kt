package ru.albevik.platformsuai.repository.authorization

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.ParametersBuilder
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.setCookie

import kotlinx.serialization.SerializationException

import ru.albevik.platformsuai.data.authorization.ProGuapAuthentication
import ru.albevik.platformsuai.data.authorization.UserData
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.CookieInterface
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource

// ProGuap login request: sends the credentials, maps the HTTP answer
// to a Resource and logs failures, guarded by the postman's semaphore.
class AuthorizationService(
    private val postman: Postman
) {
    /**
     * Both values are read once when the service is built, so later changes in authInterface are
     * not seen here.
     */
    private val baseProGuapUrl = postman.authInterface.getUrlProGuap()// auth url сервера
    private val authProGuap = postman.authInterface.getAuthProp()// путь авторизации

    suspend fun authorizationUserFromProGuap(
        userData: UserData,
    ): Resource<ProGuapAuthentication> {
        // Password grant: the user's name and password go in the form body with a fixed client id.
        val parametersForm = ParametersBuilder()
        parametersForm.append("username", userData.username)
        parametersForm.append("password", userData.password)
        parametersForm.append("grant_type", "password")
        parametersForm.append("client_id", "CLIENT_ID_PLACEHOLDER")
        // FormDataContent sends the fields URL-encoded, which matches the FormUrlEncoded content
        // type set on the request.
        val formData = FormDataContent(parametersForm.build())
        val tokenA: Map<String, Any> = emptyMap()
        val type = ContentType.Application.FormUrlEncoded
        println("post url: $baseProGuapUrl$authProGuap")
        println(formData)
        val semaphore = this@AuthorizationService.postman.semaphore
        val send = false
        // The permit is taken before try, so the finally below releases only a permit this call
        // holds. Every path, whether it returns or throws, gives it back, and a failing acquire
        // never releases one.
        semaphore.acquire()
        // The try/catch is an expression, so its branch value is what the method returns; finally
        // runs after it without changing that value.
        return try {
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
            // Body decoding can still throw here even on a 2xx answer. That SerializationException
            // is caught below and reported with code 0, not the HTTP status.
            if (response.status.isSuccess()) {
                Resource.Success(
                    response.body<ProGuapAuthentication>(),
                    response.status.value
                )
            } else {
                // Non-success answers carry the real HTTP status. Exceptions below use 0 because
                // no status was received.
                val errorCode = response.status.value
                when (response.status) {
                    // 401 is reported as bad credentials, and the server's body text is appended
                    // for the caller.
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
                            // Crash logs are sent with the postman's current token, not with
                            // anything from this login answer.
                            postman.createLogError(
                                crash,
                                postman.token
                            )
                        }
                    }

                    // 400 maps to ERROR_NOT_VALID_TOKEN, not to a credentials error.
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
                    // 404 is the only non-success status that returns an error without writing a
                    // crash log.
                    HttpStatusCode.NotFound -> Resource.Error<ProGuapAuthentication>(
                        "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${
                            response.bodyAsText()
                        }",
                        errorCode
                    )

                    else -> {
                        // The status is put in the text as well as the code, e.g. "<desc>(500):
                        // <body>", since no named case covers it.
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
            println(e.message)
            // The first matching type wins. Anything not listed falls to the last branch, which
            // uses the raw message and an empty string when there is none.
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
                    // For exceptions the crash log holds the full stack trace, while the returned
                    // error keeps only the short message.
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
                    // A connect timeout is reported with the same ERROR_TIMEOUT text as a request
                    // timeout, so callers cannot tell them apart by message.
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
                    println("error Exception post")
                    println(e::class)
                    // Unlisted exception types also print their class name before the error is
                    // built.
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
            semaphore.release()
        }
    }

}
