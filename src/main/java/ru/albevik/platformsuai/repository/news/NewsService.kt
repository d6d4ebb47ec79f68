/*
 * Wraps the app's news HTTP calls. Each public method takes a permit from postman.semaphore and
 * sends one request with JSON content type through postman.httpClient, adding query parameters and
 * sometimes an Authorization header. It then turns the outcome into Resource.Success or
 * Resource.Error. A failed status becomes an ErrorsRequest description plus the response body and
 * keeps the real status code, while a caught exception becomes an Error with status 0. Every
 * failure except a 404 answer is sent to postman.createLogError as a Crash, and the handler that
 * catches a general Exception rethrows CancellationException. The private helpers request,
 * reportError and postRequest carry the same flow for getCategories and getTargets.
 */
package ru.albevik.platformsuai.repository.news

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.request
import io.ktor.client.request.setBody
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
import io.ktor.http.setCookie
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.SerializationException
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.news.Bookmark
import ru.albevik.platformsuai.data.news.IsFavorite
import ru.albevik.platformsuai.data.news.NewsView
import ru.albevik.platformsuai.data.news.PageOfLikesItem
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.data.news.tags.Category
import ru.albevik.platformsuai.data.news.tags.Node
import ru.albevik.platformsuai.data.news.tags.Tag
import ru.albevik.platformsuai.data.news.tags.Target
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.CookieInterface
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.util.Resource.ErrorsRequest

/**
 * Keeps no mutable state of its own. The semaphore, HTTP client, token, cookie store and build
 * information it uses are all read from postman at call time.
 */
class NewsService(private val postman: Postman) {
    /**
     * Prefix for the catalogue calls: tagListPubs, tagTags, tagCategories, tagTargets, tagNodes
     * and tagPub are appended to it directly. It ends in a slash, so none of those tags starts
     * with one.
     */
    private val baseUrl = "https://api.university.example/news2/v1/"
    /**
     * Prefix for the per-post calls: the like, view and favourite paths are appended to it. It
     * ends in a slash, as baseUrl does, so the tags are joined without a separator.
     */
    private val newsUrl = "https://mobile.university.example/"
    /**
     * Shared by getLikes (GET) and setLikes (POST), which append the post id after the trailing
     * slash, so id "42" gives "news/post/like/42".
     */
    private val tagLikes = "news/post/like/"
    /**
     * Shared by getViews (GET, no token) and postViews (POST, with token); both append the post id
     * after the trailing slash.
     */
    private val tagViews = "news/post/view/"
    /**
     * Ends in a question mark and is used only by getNews, where Ktor adds the filter parameters.
     * The tag also serves as the request name in that method's crash reports.
     */
    private val tagListPubs = "get-list-pubs?"
    private val tagTags = "get-tags"
    private val tagCategories = "get-categories"
    private val tagTargets = "get-targets"
    private val tagNodes = "get-nodes"
    /**
     * Used by getNewsContent, which sends the post id as the query parameter id rather than in the
     * path.
     */
    private val tagPub = "get-pub"
    /**
     * Used in three ways: getFavoritePosts sends a GET to it, addFavoritePost sends a POST to it,
     * and getIsFavoritePost appends the tagExists suffix to check one post.
     */
    private val tagFavorite = "news/post/fav/"

    /**
     * Builds the suffix that getIsFavoritePost appends to tagFavorite. idNew 42 gives "exists/42",
     * so the full relative path is "news/post/fav/exists/42".
     */
    private fun tagExists(idNew: Int): String {
        return "exists/$idNew"
    }

    /**
     * Sends the post id in a POST body to the favourite path. The Authorization header carries the
     * token passed in, while crash reports are sent with postman.token. On success the server's
     * reply is returned unparsed as a String.
     */
    suspend fun addFavoritePost(idNew: Int, token: String): Resource<String> {
        val url = newsUrl + tagFavorite
        // post_id goes in the request body, not in the query. The map is handed to setBody, so how
        // it is encoded depends on the serialization installed in the client.
        val params = mapOf("post_id" to idNew)
        val headers = mapOf(HttpHeaders.Authorization to token)
        val type = ContentType.Application.Json
        println("post url: $url")
        println(params)
        // The permit is taken by hand before the try. The finally at the end of the method
        // releases it on every exit, including a rethrown cancellation, so acquire and release
        // stay paired.
        postman.semaphore.acquire()
        val nameMethod = tagFavorite
        // Local helper used by both failure paths, so each Crash gets the same version fields, the
        // same time source and the same request name. The caller supplies only the detail text:
        // the composed message for a failed status, or the stack trace for an exception.
        fun giveLog(e: String): Crash {
            // Keeps at most 256 characters, because slice(0..255) covers indices 0 through 255. A
            // 300-character name is cut to its first 256, and the 14-character tagFavorite passes
            // unchanged.
            val failToast =
                if (nameMethod.length > 256) nameMethod.slice(0..255)
                else nameMethod
            return Crash(
                postman.buildConfigInterface.nameVersion,
                postman.buildConfigInterface.codeVersion.toString(),
                failToast,
                DataTime.UTCTime,
                ErrorType.Request.name,
                e,
                postman.buildConfigInterface.nameVersion,
            )
        }
        return try {
            // The builder sets the URL, the JSON content type, one header per map entry and the
            // body, and then method = HttpMethod.Post makes this a POST rather than the default
            // GET.
            val response = postman.httpClient.request {
                url(url)
                contentType(type)
                headers.forEach { (typeHeader, givenHeader) ->
                    header(typeHeader, givenHeader)
                }
                setBody<Any>(params)
                method = HttpMethod.Post
            }
            // Any 2xx status counts as success. The body is read as text and wrapped together with
            // the numeric status, for example 200.
            if (response.status.isSuccess()) {
                val errorBody = response.body<String>()
                val okStateResource = Resource.Success(errorBody, response.status.value)
                okStateResource
            }
            else {
                // Picks the message prefix from the status: 401 gives ERROR_USER_CREDENTIALS, 400
                // gives ERROR_NOT_VALID_TOKEN and 404 gives ERROR_NOT_FOUND. Any other status
                // gives ERROR_UNKNOWN with the code in parentheses, so a 500 with body "down"
                // yields the ERROR_UNKNOWN description followed by "(500): down".
                val failToast = when (response.status) {
                    HttpStatusCode.Unauthorized -> "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: "
                    HttpStatusCode.BadRequest ->  "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: "
                    HttpStatusCode.NotFound -> "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: "
                    else -> "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): "
                }
                // The server's body text follows the prefix. The Error keeps the real HTTP status,
                // so callers can tell a 404 from a 401 without parsing the message.
                val errorBody = failToast + response.bodyAsText()
                val errorResource = Resource.Error<String>(errorBody, response.status.value)
                // Not-found responses are returned without being reported
                if (response.status != HttpStatusCode.NotFound) {
                    postman.createLogError(giveLog(errorResource.message), postman.token)
                }
                errorResource
            }
        } catch (e: Exception) {
            // Rethrowing lets coroutine cancellation travel up instead of becoming an Error
            // result. The finally below still releases the permit on the way out.
            if (e is CancellationException) throw e
            println(e.message)
            // Every branch below returns status code 0, which marks a failure that came from an
            // exception rather than from an HTTP status.
            var message = ""
            val errorResource = when (e) {
                is SerializationException -> {
                    // A missing exception message becomes an empty string, so the text is never
                    // "null". The result is just the ERROR_SERIALIZATION description followed by
                    // ": ".
                    message = "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}"
                    Resource.Error<String>(message, 0)

                }
                is HttpRequestTimeoutException, is ConnectTimeoutException -> {
                    message = "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}"
                    Resource.Error<String>(message, 0)
                }

                else -> {
                    println("error Exception post")
                    println(e::class)
                    // An unrecognised exception keeps only its own message, without a description
                    // prefix, and an exception without a message gives an empty string.
                    message = e.message ?: ""
                    Resource.Error<String>(message, 0)
                }
            }
            // The log gets the full stack trace, while the caller gets only the short message
            // built above.
            postman.createLogError(giveLog(e.stackTraceToString()), postman.token)
            errorResource
        }
        finally {
            postman.semaphore.release()
        }
    }

    /**
     * Reads one page of likes for a post. It runs inside withPermit, so the permit is returned
     * however the block ends, and the result of the whole try/catch becomes the method's result.
     */
    suspend fun getLikes(
        idNew: String,
        page: Int,
        pageSize: Int,
        token: String
    ): Resource<PageOfLikesItem> {
        // idNew goes into the path as is, so "42" gives "news/post/like/42" under newsUrl; it must
        // already be safe for a URL path.
        val detail = "${tagLikes}$idNew"

            // Параметры запроса
            val params = mapOf("page" to page, "page_size" to pageSize)
            // The token goes into the Authorization header exactly as passed in; no scheme prefix
            // is added here.
            val headers = mapOf(HttpHeaders.Authorization to token)

            val typeContent = ContentType.Application.Json

            // withPermit suspends until a permit is free, runs the block and releases the permit
            // in a finally, so every return and rethrow below gives the permit back.
            return postman.semaphore.withPermit {
                try {

                    println("get url ${newsUrl}${detail}")
                    println(postman.semaphore.availablePermits)
                    println("args: $params")

                    // Each non-null entry of params becomes a query parameter, so page 2 with
                    // pageSize 20 adds page=2 and page_size=20 to the like path.
                    val response: HttpResponse =
                        postman.httpClient.get("$newsUrl$detail") {
                            contentType(typeContent)
                            params.forEach { (key, value) ->
                                if (value != null) {
                                    parameter(key, value)
                                }
                            }
                            headers.forEach { (key, value) ->
                                header(key, value)
                            }
                        }

                    // Проверяем успешность ответа
                    val result: Resource<PageOfLikesItem> = if (response.status.isSuccess()) {
                        // The body is decoded into PageOfLikesItem. A decoding failure is thrown
                        // from here and handled by the catch below instead of producing a Success.
                        val answerResponse = response.body<PageOfLikesItem>()
                        Resource.Success(answerResponse, response.status.value)
                    } else {
                        // The prefix is picked by status alone, and the body text is appended when
                        // the Error is built on the next statement.
                        val message = when (response.status) {
                            HttpStatusCode.Unauthorized -> "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: "
                            HttpStatusCode.BadRequest -> "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: "
                            HttpStatusCode.NotFound -> "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: "
                            else -> "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): "
                        }

                        // The Error is built first and the also block logs it, so the value
                        // returned is the same object whose message went into the crash report.
                        Resource.Error<PageOfLikesItem>("$message${response.bodyAsText()}", response.status.value).also { errorAnswer->
                            // Not-found answers are not reported to the error log
                            if (response.status != HttpStatusCode.NotFound) {
                                // The Crash records the relative path detail (the like tag plus
                                // the id), not the full URL, cut to 256 characters.
                                val crashError = Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    if (detail.length > 256) detail.slice(0..255) else detail,
                                    DataTime.UTCTime,
                                    ErrorType.Request.name,
                                    errorAnswer.message,
                                    postman.buildConfigInterface.nameVersion
                                )
                                postman.createLogError(crashError, postman.token)
                            }
                        }
                    }

                    result
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    println("${newsUrl}${detail}")
                    println(params)
                    println(e.message)
                    // Maps the exception type to a message. Either kind of timeout gives
                    // ERROR_TIMEOUT, and any other exception keeps its own message, or an empty
                    // string when it has none. Each result carries status 0.
                    val result: Resource<PageOfLikesItem> = when(e){
                        is SerializationException -> Resource.Error("${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}", 0)
                        is HttpRequestTimeoutException -> Resource.Error("${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}", 0)
                        is ConnectTimeoutException -> Resource.Error("${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}", 0)
                        else -> {
                            println("error Exception post")
                            println(e::class)
                            Resource.Error(e.message ?: "", 0)
                        }
                    }

                    // Unlike the HTTP failure path, which logs the composed message, this path
                    // logs the exception's full stack trace.
                    val crashError =
                        Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if (detail.length > 256) detail.slice(0..255) else detail,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            e.stackTraceToString(),
                            postman.buildConfigInterface.nameVersion
                        )
                    postman.createLogError(crashError, postman.token)

                    result
                }
            }
    }

    // Fetches the view count of one news item; every failure becomes a Resource.Error.
    suspend fun getViews(idNew: String): Resource<NewsView> {
        // The post id is appended to the view tag, so id "7" gives "news/post/view/7" under
        // newsUrl.
        val path = "$tagViews$idNew"
        // Both maps are empty, so the loops in the builder add nothing. This request carries
        // neither query parameters nor an Authorization header.
        val args = mapOf<String, Any?>()
        val headers = mapOf<String, String>()
        val contentType = ContentType.Application.Json
        return postman.semaphore.withPermit {
            try {
                println("get url $newsUrl$path")
                println(postman.semaphore.availablePermits)
                println("args: $args")
                // The value named request holds the HttpResponse. Its status drives the branch
                // below.
                val request = postman.httpClient.get {
                    url("$newsUrl$path")
                    contentType(contentType)
                    args.forEach {
                        if (it.value != null)
                            parameter(it.key, it.value)
                    }
                    headers.forEach {
                        header(it.key, it.value)
                    }
                }

                if (request.status.isSuccess()) {
                    // A 2xx body is decoded into NewsView. If the decoding fails, the catch below
                    // turns it into an ERROR_SERIALIZATION result.
                    val body = request.body<NewsView>()
                    Resource.Success(body, request.status.value)
                } else {
                    // Every branch reads bodyAsText itself, so the server's text is appended to
                    // the prefix once, whichever status matched.
                    val body = when (request.status) {
                        HttpStatusCode.Unauthorized -> {
                            "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${request.bodyAsText()}"
                        }

                        HttpStatusCode.BadRequest -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${request.bodyAsText()}"
                        }

                        HttpStatusCode.NotFound -> {
                            "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${request.bodyAsText()}"
                        }

                        else -> {
                            "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${request.status.value}): ${request.bodyAsText()}"
                        }
                    }
                    // statusCode is passed by name and keeps the real HTTP status, for example 401
                    // or 500.
                    val error = Resource.Error<NewsView>(body, statusCode = request.status.value)
                    // A missing item is not reported as a crash
                    if (request.status != HttpStatusCode.NotFound) {
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (path.length > 256) path.slice(0..255) else path,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion
                            ), postman.token
                        )
                    }
                    error
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                println("$newsUrl$path")
                println(args)
                println(e.message)
                // The same exception mapping as the other readers: ERROR_SERIALIZATION or
                // ERROR_TIMEOUT prefixes, otherwise the raw message, with status 0 in every case.
                val error: Resource.Error<NewsView> = when (e) {
                    is SerializationException -> {
                        Resource.Error(
                            "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            0
                        )
                    }

                    is HttpRequestTimeoutException -> {
                        Resource.Error(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            0
                        )
                    }

                    is ConnectTimeoutException -> {
                        Resource.Error(
                            "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            0
                        )
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error(e.message ?: "", 0)
                    }
                }
                // The crash report holds the path cut to 256 characters and the full stack trace
                // of the caught exception.
                postman.createLogError(
                    Crash(
                        postman.buildConfigInterface.nameVersion,
                        postman.buildConfigInterface.codeVersion.toString(),
                        if (path.length > 256) path.slice(0..255) else path,
                        DataTime.UTCTime,
                        ErrorType.Request.name,
                        e.stackTraceToString(),
                        postman.buildConfigInterface.nameVersion,
                    ), postman.token
                )
                error
            }
        }
    }

    /**
     * Records a view of a post with the caller's token. The body leaves through plain return
     * statements from inside withPermit. Because withPermit is an inline function, these returns
     * exit postViews directly, and its internal finally still gives the permit back.
     */
    suspend fun postViews(idNew: String, token: String): Resource<String> {
        val path = tagViews + idNew
        val json = ContentType.Application.Json
        // Only the Authorization header is sent, and the POST has no body.
        val headersMap = mapOf(
            HttpHeaders.Authorization to token
        )
        println("post url: $newsUrl$path")
        println(null)
        var details = ""
        return postman.semaphore.withPermit {
            try {
                val response = postman.httpClient.post {
                    url("$newsUrl$path")
                    contentType(json)
                    // headers { } appends each map entry, which adds the same header that
                    // header(key, value) adds in the other methods.
                    headers {
                        headersMap.onEach {
                            append(it.key, it.value)
                        }
                    }
                }

                // cookies are stored only when enabled and none are saved yet
                if (details.isNotEmpty() && postman.cookieInterface.getAllCookie().isEmpty()) {
                    postman.cookieInterface.saveCookie(
                        response.setCookie().map { cookie ->
                            CookieInterface.SerializableCookie(cookie)
                        }

                    )
                }

                // On a 2xx status the body is read as a String through response.call.body(), and
                // the method returns at once.
                if (response.status.isSuccess()) {
                    val success = Resource.Success<String>(
                        response.call.body(),
                        response.status.value,
                    )
                    return success
                }

                // The when covers 401, 400 and 404 and has an else, so every non-success status
                // reaches one of the return statements below.
                return when (response.status) {

                    HttpStatusCode.Unauthorized -> {
                        // The message is the ERROR_USER_CREDENTIALS description, ": " and the body
                        // text. The Error keeps status 401.
                        val text = Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + response.bodyAsText()
                        val resource: Resource.Error<String> = Resource.Error<String>(
                            text,
                            response.status.value,
                        )
                        //log request
                        val crash = Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if(path.length > 256) path.slice(0..255) else path,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            resource.message,
                            postman.buildConfigInterface.nameVersion
                        )
                        // The crash report gets the composed message, not a stack trace, because
                        // no exception was thrown on this path.
                        postman.createLogError(crash, postman.token)
                        return resource
                    }

                    HttpStatusCode.BadRequest -> {
                        val text = Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + response.bodyAsText()
                        val resource: Resource.Error<String> = Resource.Error<String>(
                            text,
                            response.status.value,
                        )
                        //log request
                        val crash = Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if(path.length > 256) path.slice(0..255) else path,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            resource.message,
                            postman.buildConfigInterface.nameVersion
                        )
                        postman.createLogError(crash, postman.token)
                        return resource
                    }

                    // This is the only status branch here without a crash report; it simply
                    // returns its Error.
                    HttpStatusCode.NotFound -> {
                        val text = Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + response.bodyAsText()
                        val resource = Resource.Error<String>(
                            text,
                            response.status.value
                        )
                        return resource
                    }

                    else -> {
                        // Any other failed status, such as 503, puts its code in parentheses
                        // before the body text.
                        val text = Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${response.status.value}): " + response.bodyAsText()
                        val resource = Resource.Error<String>(
                            text,
                            response.status.value
                        )
                        //log postman
                        val crash = Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if(path.length > 256) path.slice(0..255) else path,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            resource.message,
                            postman.buildConfigInterface.nameVersion
                        )
                        postman.createLogError(crash, postman.token)
                        return resource
                    }
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                println(e.message)
                // Here the when builds only the message string, and the Error is created
                // afterwards, always with status 0.
                val error = when (e) {
                    is SerializationException -> Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": " + (e.message ?: "")
                    is HttpRequestTimeoutException -> Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: "")
                    is ConnectTimeoutException -> Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: "")

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        e.message ?: ""
                    }
                }

                //log app
                val errorJson = Resource.Error<String>(
                    error,
                    0
                )
                // The exception's stack trace is logged under the truncated path before the Error
                // is returned.
                val crash = Crash(
                    postman.buildConfigInterface.nameVersion,
                    postman.buildConfigInterface.codeVersion.toString(),
                    if(path.length > 256) path.slice(0..255) else path,
                    DataTime.UTCTime,
                    ErrorType.Request.name,
                    e.stackTraceToString(),
                    postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
                return errorJson

            }
        }
    }

    /**
     * Posts to the like path of one post with the caller's token. A 2xx body is decoded with
     * body<Any>(), so the Success data is typed only as Any.
     */
    suspend fun setLikes(idNew: String, token: String): Resource<Any> {
        // Holds only the relative path: the request goes to newsUrl + url, while crash reports
        // keep this shorter form, cut to 256 characters.
        val url = "$tagLikes$idNew"
        val header = mapOf(Pair(HttpHeaders.Authorization, token))
        println("post url: $newsUrl$url")
        // the request is sent without a body
        println(null)
        // cookies from the response are only stored when this is set
        val saveCookie = false
        return postman.semaphore.withPermit {
            try {
                // Sends a POST with JSON content type and the Authorization header, and no body.
                val responce: HttpResponse = postman.httpClient.post {
                    this.url(newsUrl + url)
                    contentType(ContentType.Application.Json)
                    header.forEach { (key, value) -> this.header(key, value) }
                }
                if (saveCookie && postman.cookieInterface.getAllCookie().isEmpty()) {
                    postman.cookieInterface.saveCookie(
                        responce.setCookie().map { CookieInterface.SerializableCookie(it) }
                    )
                }
                // The if and the when form one expression, so the branch taken becomes the value
                // of the try and therefore of withPermit and of the method.
                if (responce.status.isSuccess()) {
                    Resource.Success(responce.body<Any>(), responce.status.value)
                } else when (responce.status) {
                    HttpStatusCode.Unauthorized -> {
                        val error = Resource.Error<Any>(
                            Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + responce.bodyAsText(),
                            responce.status.value
                        )
                        // The 401 and 400 branches each log their composed message before
                        // returning it.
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
                        error
                    }
                    HttpStatusCode.BadRequest -> {
                        val error = Resource.Error<Any>(
                            Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + responce.bodyAsText(),
                            responce.status.value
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
                        error
                    }
                    // The 404 branch returns its Error without logging.
                    HttpStatusCode.NotFound -> {
                        Resource.Error<Any>(
                            Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + responce.bodyAsText(),
                            responce.status.value
                        )
                    }
                    else -> {
                        // The status code goes inside the parentheses, so a 502 produces the
                        // ERROR_UNKNOWN description followed by "(502): " and the body.
                        val error = Resource.Error<Any>(
                            Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(" + responce.status.value + "): " +
                                    responce.bodyAsText(),
                            responce.status.value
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
                        error
                    }
                }
            } catch (error: SerializationException) {
                println(error.message)
                val errorMsg = Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": " + (error.message ?: "")
                val resource = Resource.Error<Any>(errorMsg, 0)
                val errorInfo = error.stackTraceToString()
                val crash = Crash(
                    postman.buildConfigInterface.nameVersion,
                    postman.buildConfigInterface.codeVersion.toString(),
                    if (url.length > 256) url.slice(0..255) else url,
                    DataTime.UTCTime,
                    ErrorType.Request.name,
                    errorInfo,
                    postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
                resource
            } catch (error: HttpRequestTimeoutException) {
                // Request and connect timeouts are caught in separate clauses but build the same
                // ERROR_TIMEOUT message and the same kind of crash report.
                println(error.message)
                val errorMsg = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (error.message ?: "")
                val resource = Resource.Error<Any>(errorMsg, 0)
                val errorInfo = error.stackTraceToString()
                val crash = Crash(
                    postman.buildConfigInterface.nameVersion,
                    postman.buildConfigInterface.codeVersion.toString(),
                    if (url.length > 256) url.slice(0..255) else url,
                    DataTime.UTCTime,
                    ErrorType.Request.name,
                    errorInfo,
                    postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
                resource
            } catch (error: ConnectTimeoutException) {
                println(error.message)
                val errorMsg = Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (error.message ?: "")
                val resource = Resource.Error<Any>(errorMsg, 0)
                val errorInfo = error.stackTraceToString()
                val crash = Crash(
                    postman.buildConfigInterface.nameVersion,
                    postman.buildConfigInterface.codeVersion.toString(),
                    if (url.length > 256) url.slice(0..255) else url,
                    DataTime.UTCTime,
                    ErrorType.Request.name,
                    errorInfo,
                    postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
                resource
            } catch (error: Exception) {
                // Cancellation is rethrown only here, in the general clause; the specific clauses
                // above cover serialization and timeout types.
                if (error is CancellationException) throw error
                println(error.message)
                println("error Exception post")
                println(error::class)
                val errorMsg = error.message ?: ""
                val resource = Resource.Error<Any>(errorMsg, 0)
                val errorInfo = error.stackTraceToString()
                val crash = Crash(
                    postman.buildConfigInterface.nameVersion,
                    postman.buildConfigInterface.codeVersion.toString(),
                    if (url.length > 256) url.slice(0..255) else url,
                    DataTime.UTCTime,
                    ErrorType.Request.name,
                    errorInfo,
                    postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
                resource
            }
        }
    }

    // Sends the GET request for the active news tag nodes, turns the response into a
    // Resource, and logs the crash when a request fails.
    suspend fun getActiveNodes(): Resource<List<Node>> {
        // Both maps are empty, so the request has no query parameters and no Authorization header.
        val headers: Map<String, Any?> = mapOf()
        val args: Map<String, Any?> = mapOf()
        val contentType: ContentType = ContentType.Application.Json
        // The postman's semaphore limits how many requests run at once.
        val semaphore = postman.semaphore
        // The permit is taken before the outer try, so the outer finally releases only a permit
        // that was actually acquired.
        semaphore.acquire()
        try {
            // return try turns the inner try/catch into an expression. The Success or Error from
            // the body, or the Error chosen in the catch, is returned, and the outer finally then
            // releases the permit.
            return try {
                println("get url $baseUrl$tagNodes")
                println(postman.semaphore.availablePermits)
                println("args: $args")
                val response = postman.httpClient.get(baseUrl + tagNodes) {
                    this.contentType(contentType)
                    for ((key, value) in args) {
                        if (value != null)
                            parameter(key, value)
                    }
                    for ((key, value) in headers) {
                        header(key, value)
                    }
                }
                if (response.status.isSuccess()) {
                    // A 2xx body is decoded as a List<Node>.
                    Resource.Success(
                        response.body<List<Node>>(),
                        response.status.value
                    )
                } else {
                    // The message is built with buildString: first the prefix chosen by status,
                    // then the response body text.
                    Resource.Error<List<Node>>(
                        message = buildString {
                            @Suppress("IMPLICIT_CAST_TO_ANY")
                            append(
                                when (response.status) {
                                    HttpStatusCode.Unauthorized -> {
                                        "${ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: "
                                    }

                                    HttpStatusCode.BadRequest -> {
                                        "${ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: "
                                    }

                                    HttpStatusCode.NotFound -> {
                                        "${ErrorsRequest.ERROR_NOT_FOUND.desc}: "
                                    }

                                    else -> {
                                        "${ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): "
                                    }
                                }
                            )
                            append(response.bodyAsText())
                        }, statusCode = response.status.value
                    ).also {
                        // A missing resource is returned without being logged.
                        if (response.status != HttpStatusCode.NotFound) {
                            // Inside this also block, it is the Error. The nested tagNodes.let
                            // lambda rebinds it to the path string only within its own braces, so
                            // it.message afterwards again reads the Error's message.
                            val token = postman.token
                            postman.createLogError(
                                crash = Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    tagNodes.let { if (it.length > 256) it.slice(0..255) else it },
                                    DataTime.UTCTime,
                                    ErrorType.Request.name,
                                    it.message,
                                    postman.buildConfigInterface.nameVersion
                                ), token = token
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                println("$baseUrl${tagNodes}")
                println(args)
                println(e.message)
                // The when is the last expression of the catch, so the branch it picks supplies
                // the inner try's value. Each branch logs the stack trace before its Error is
                // returned.
                when (e) {
                    is SerializationException -> {
                        Resource.Error<List<Node>>(
                            message = "${ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            statusCode = 0
                        ).also {
                            val token = postman.token
                            postman.createLogError(
                                crash = Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    tagNodes.let {
                                        // Inside this let, it is tagNodes, cut to its first 256
                                        // characters when it is longer.
                                        if (it.length > 256) it.slice(
                                            0..255
                                        ) else it
                                    },
                                    DataTime.UTCTime,
                                    ErrorType.Request.name,
                                    e.stackTraceToString(),
                                    postman.buildConfigInterface.nameVersion
                                ), token = token
                            )
                        }
                    }

                    is HttpRequestTimeoutException -> {
                        Resource.Error<List<Node>>(
                            message = "${ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            statusCode = 0
                        ).also {
                            val token = postman.token
                            postman.createLogError(
                                crash = Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    tagNodes.let {
                                        if (it.length > 256) it.slice(
                                            0..255
                                        ) else it
                                    },
                                    DataTime.UTCTime,
                                    ErrorType.Request.name,
                                    e.stackTraceToString(),
                                    postman.buildConfigInterface.nameVersion
                                ), token = token
                            )
                        }
                    }

                    is ConnectTimeoutException -> {
                        Resource.Error<List<Node>>(
                            message = "${ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            statusCode = 0
                        ).also {
                            val token = postman.token
                            postman.createLogError(
                                crash = Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    tagNodes.let {
                                        if (it.length > 256) it.slice(
                                            0..255
                                        ) else it
                                    },
                                    DataTime.UTCTime,
                                    ErrorType.Request.name,
                                    e.stackTraceToString(),
                                    postman.buildConfigInterface.nameVersion
                                ), token = token
                            )
                        }
                    }

                    else -> {
                        // An unknown exception type is printed with its class, and its own
                        // message, or an empty string, becomes the Error text.
                        println("error Exception post")
                        println(e::class)
                        Resource.Error<List<Node>>(
                            message = e.message ?: "",
                            statusCode = 0
                        ).also {
                            val token = postman.token
                            postman.createLogError(
                                crash = Crash(
                                    postman.buildConfigInterface.nameVersion,
                                    postman.buildConfigInterface.codeVersion.toString(),
                                    tagNodes.let {
                                        if (it.length > 256) it.slice(
                                            0..255
                                        ) else it
                                    },
                                    DataTime.UTCTime,
                                    ErrorType.Request.name,
                                    e.stackTraceToString(),
                                    postman.buildConfigInterface.nameVersion
                                ), token = token
                            )
                        }
                    }
                }
            }
        } finally {
            // Runs after the inner try/catch has produced its value, whether that value was a
            // Success, an Error or a rethrown cancellation.
            semaphore.release()
        }
    }

    // Fetches the active news tags; failed requests are reported through createLogError.
    suspend fun getActiveTags(): Resource<List<Tag>> {
        // Both maps are empty, so the GET of the tags path carries no query parameters and no
        // headers.
        val params: Map<String, Any?> = emptyMap()
        val headers: Map<String, String> = emptyMap()
        // The permit is acquired before the try, and the finally at the end releases it after
        // either return statement.
        postman.semaphore.acquire()

        try {
            println("get url ${baseUrl+tagTags}")
            println(postman.semaphore.availablePermits)
            println("args: $params")
            try{
                // The builder sets method = HttpMethod.Get, so this call behaves as a plain GET of
                // baseUrl + tagTags.
                val httpStatement = postman.httpClient.request {
                    url(baseUrl+tagTags)
                    contentType(ContentType.Application.Json)
                    params.forEach { (key, value) ->
                        if (value != null) parameter(key, value)
                    }
                    headers.forEach { (key, s) ->
                        header(key, s)
                    }
                    method = HttpMethod.Get
                }
                // The return inside the try hands its value back only after the finally has
                // released the permit.
                return if(httpStatement.status.isSuccess()){
                    val tags: List<Tag> = httpStatement.body()
                    Resource.Success(
                        tags,
                        statusCode = httpStatement.status.value
                    )
                }else{
                    // The message is chosen by status, and the body text is read inside each
                    // branch. The Error keeps the HTTP status.
                    val resp: Resource.Error<List<Tag>> = Resource.Error(
                        message = when(httpStatement.status){
                            HttpStatusCode.Unauthorized -> Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": ${httpStatement.bodyAsText()}"
                            HttpStatusCode.BadRequest -> "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${httpStatement.bodyAsText()}"
                            HttpStatusCode.NotFound -> "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${httpStatement.bodyAsText()}"
                            else -> "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${httpStatement.status.value}): ${httpStatement.bodyAsText()}"
                        },
                        statusCode = httpStatement.status.value
                    )
                    // Not-found responses are returned without a crash report
                    if (httpStatement.status != HttpStatusCode.NotFound) {
                        // Only the tag path, not the full URL, names the failed request in the
                        // crash report.
                        val crash = Crash(
                            postman.buildConfigInterface.nameVersion,
                            postman.buildConfigInterface.codeVersion.toString(),
                            if (tagTags.length > 256) tagTags.slice(0..255) else tagTags,
                            DataTime.UTCTime,
                            ErrorType.Request.name,
                            resp.message,
                            postman.buildConfigInterface.nameVersion
                        )
                        postman.createLogError(crash, postman.token)
                    }
                    resp
                }
            }catch (e: Exception){
                if (e is CancellationException) throw e
                println(baseUrl+tagTags)
                println(params)
                println(e.message)
                // An exception becomes an Error with status 0. Serialization errors and timeouts
                // get their description prefix, and anything else keeps its raw message.
                val resp: Resource.Error<List<Tag>> = when (e) {
                    is SerializationException -> {
                        Resource.Error(
                            message = "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            statusCode = 0
                        )
                    }
                    is HttpRequestTimeoutException -> {
                        Resource.Error(
                            message = "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            statusCode = 0
                        )
                    }
                    is ConnectTimeoutException -> {
                        Resource.Error(
                            message = "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                            statusCode = 0
                        )
                    }
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error(e.message ?: "", 0)
                    }
                }

                // The stack trace is logged under tagTags, and then the Error built above is
                // returned.
                val crash = Crash(
                    postman.buildConfigInterface.nameVersion,
                    postman.buildConfigInterface.codeVersion.toString(),
                    if (tagTags.length > 256) tagTags.slice(0..255) else tagTags,
                    DataTime.UTCTime,
                    ErrorType.Request.name,
                    e.stackTraceToString(),
                    postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)

                return resp
            }
        } finally {
            postman.semaphore.release()
        }
    }

    /**
     * T is inferred as List<Category> from the declared return type. request always targets
     * baseUrl + tagCategories.
     */
    suspend fun getCategories(): Resource<List<Category>> {
        return request()
    }

    /**
     * GET helper with a reified T, so body<T>() decodes the concrete type at each inlined call.
     * Its URL and crash name are always tagCategories whatever T is. headers, args, method and
     * contentType are parameters, each with a default.
     */
    private suspend inline fun <reified T : Any> request(
        headers: Map<String, String> = emptyMap(),
        args: Map<String, Any?> = emptyMap(),
        method: HttpMethod = HttpMethod.Get,
        contentType: ContentType = ContentType.Application.Json,
    ): Resource<T> {
        val semaphore = postman.semaphore
        // The permit is acquired before the outer try, and its finally releases it after the inner
        // try/catch has produced the return value.
        semaphore.acquire()
        try {
            println("get url ${baseUrl}${tagCategories}")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            return try {
                // prepareRequest builds an HttpStatement, and execute() runs it and yields the
                // HttpResponse used below.
                val response: HttpResponse = postman.httpClient.prepareRequest {
                    url("${baseUrl}${tagCategories}")
                    contentType(contentType)
                    // An arg whose value is null is skipped by let, so only non-null values become
                    // query parameters.
                    args.forEach { (t, u) -> u?.let { parameter(t, it) } }
                    headers.forEach { (t, u) ->
                        header(
                            t,
                            u
                        )
                    }
                    this.method = method
                }.execute()
                // On a 2xx status the body is decoded as T and wrapped together with the status
                // code.
                if (response.status.isSuccess()) {
                    Resource.Success(response.body<T>(), response.status.value)
                } else
                    when (response.status) {
                        HttpStatusCode.Unauthorized -> {
                            Resource.Error<T>(Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + response.bodyAsText(), response.status.value)
                                .also {
                                    // reportError is called here without a cause, so the crash
                                    // report carries this composed message.
                                    reportError(it.message)
                                }
                        }

                        HttpStatusCode.BadRequest -> {
                            Resource.Error<T>(Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + response.bodyAsText(), response.status.value)
                                .also {
                                    reportError(it.message)
                                }
                        }

                        // A 404 builds its Error without calling reportError.
                        HttpStatusCode.NotFound -> {
                            Resource.Error<T>(Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + response.bodyAsText(), response.status.value)
                        }

                        else -> {
                            Resource.Error<T>(
                                Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${response.status.value}): " + response.bodyAsText(),
                                response.status.value
                            ).also {
                                reportError(it.message)
                            }
                        }
                    }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                println("${baseUrl}${tagCategories}")
                println(args)
                println(e.message)
                // Each branch pairs the Error with the stack trace. The let below logs the pair
                // and gives back only the Error, which becomes the catch's value.
                when (e) {
                    is SerializationException -> Resource.Error<T>(
                        Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": ${e.message.orEmpty()}",
                        0
                    ) to e.stackTraceToString()

                    is HttpRequestTimeoutException, is ConnectTimeoutException -> Resource.Error<T>(
                        Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": ${e.message.orEmpty()}",
                        0
                    ) to e.stackTraceToString()

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error<T>(e.message.orEmpty(), 0) to e.stackTraceToString()
                    }
                }.let {
                    // The stack trace is passed as cause, so the crash report carries it instead
                    // of the short message.
                    reportError(it.first.message, it.second)
                    it.first
                }
            }
        } finally {
            semaphore.release()
        }
    }

    /**
     * Builds and sends the Crash for request. When cause is given it replaces message as the
     * logged text, so status failures log the composed message and exceptions log their stack
     * trace. The request name is always tagCategories, cut to 256 characters.
     */
    private suspend inline fun reportError(message: String, cause: String? = null) {
        postman.createLogError(Crash(
            postman.buildConfigInterface.nameVersion,
            postman.buildConfigInterface.codeVersion.toString(),
            tagCategories.let { if (it.length > 256) it.slice(0..255) else it },
            DataTime.UTCTime,
            ErrorType.Request.name,
            cause ?: message,
            postman.buildConfigInterface.nameVersion

        ), postman.token
        )
    }

    // Loads favorite posts while holding a permit of the postman's semaphore;
    // failed requests are reported through createLogError.
    suspend fun getFavoritePosts(page: Int, pageSize: Int, token: String):
            Resource<ResponseData<Bookmark>> {
        // Declared without a value. The success path, the failure path and the catch each assign
        // it, and it is returned only after the finally has released the permit.
        var response: Resource<ResponseData<Bookmark>>
        // The map is typed with Any values, and header(key, value) accepts them. The token is sent
        // as the Authorization value.
        val headers = mapOf<String, Any>(HttpHeaders.Authorization to token)
        val params = mapOf<String, Any?>("page" to page, "page_size" to pageSize)
        val json = ContentType.Application.Json
        // The permit is taken before the try, and the finally releases it whichever path assigns
        // response.
        postman.semaphore.acquire()
        try {
            println("get url ${newsUrl}${tagFavorite}")
            println(postman.semaphore.availablePermits)
            println("args: $params")
            // Sends a GET to newsUrl + tagFavorite. With page 1 and pageSize 10 it adds page=1 and
            // page_size=10 as query parameters.
            val httpResponse = postman.httpClient.get {
                url("${newsUrl}${tagFavorite}")
                contentType(json)
                params.forEach { (key, value) ->
                    if (value != null) {
                        parameter(key, value)
                    }
                }
                headers.forEach { (key, value) ->
                    header(key, value)
                }
            }
            if (httpResponse.status.isSuccess())
                // A 2xx body is decoded as ResponseData<Bookmark>.
                response = Resource.Success<ResponseData<Bookmark>>(
                    (httpResponse.body<ResponseData<Bookmark>>()), httpResponse.status.value
                )
            else {
                // The prefix chosen by status comes first and the body text follows it; the Error
                // keeps the HTTP status.
                response = Resource.Error<ResponseData<Bookmark>>(
                    (when (httpResponse.status) {
                        HttpStatusCode.Unauthorized -> Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": "
                        HttpStatusCode.BadRequest -> Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": "
                        HttpStatusCode.NotFound -> Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": "
                        else -> Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(${httpResponse.status.value})" + ": "
                    } + httpResponse.bodyAsText()), httpResponse.status.value
                )
                // A missing resource is returned without being reported
                if (httpResponse.status != HttpStatusCode.NotFound) {
                    // response.message reads the message of the Error assigned just above, so the
                    // crash report holds the same text the caller receives.
                    val postmanLog = Crash(
                        postman.buildConfigInterface.nameVersion,
                        postman.buildConfigInterface.codeVersion.toString(),
                        if (tagFavorite.length > 256) {
                            tagFavorite.slice(0..255)
                        } else {
                            tagFavorite
                        },
                        DataTime.UTCTime,
                        ErrorType.Request.name,
                        response.message,
                        postman.buildConfigInterface.nameVersion,
                    )
                    postman.createLogError(
                        postmanLog,
                        postman.token
                    )
                }
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            println("${this.newsUrl}${tagFavorite}")
            println(params)
            println(exception.message)
            // One Error with status 0 is built, and only its message depends on the type of the
            // exception.
            response = Resource.Error(
                message = when (exception) {
                    is SerializationException -> "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${exception.message ?: ""}"
                    is HttpRequestTimeoutException, is ConnectTimeoutException -> "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${exception.message ?: ""}"
                    else -> {
                        println("error Exception post")
                        println(exception::class)
                        exception.message ?: ""
                    }
                },
                0
            )
            // The stack trace is logged under tagFavorite cut to 256 characters, and the error
            // result is returned after the finally.
            val postmanLog = Crash(
                postman.buildConfigInterface.nameVersion, postman.buildConfigInterface.codeVersion.toString(),
                if (tagFavorite.length > 256) {
                    tagFavorite.slice(0..255)
                } else {
                    tagFavorite
                },
                DataTime.UTCTime, ErrorType.Request.name,
                exception.stackTraceToString(),
                postman.buildConfigInterface.nameVersion
            )
            postman.createLogError(
                postmanLog,
                postman.token
            )
        } finally {
            postman.semaphore.release()
        }
        return response
    }

    /**
     * Sends the favourite-check request for a news post through the shared Postman client and turns
     * the outcome into a Resource.
     */
    // возвращает признак того, добавлен этот пост в избранное или нет
    suspend fun getIsFavoritePost(
        idNew: Int,
        token: String,
    ): Resource<IsFavorite> {
        // For idNew 7, codeRequest is "exists/7" and url becomes "news/post/fav/exists/7", which
        // is then appended to newsUrl.
        val codeRequest = tagExists(idNew)
        val url = tagFavorite + codeRequest
        val headers = mapOf(HttpHeaders.Authorization to token)
        // Empty, so the loop in the builder adds no query parameters. Only the Authorization
        // header is sent.
        val parameters = mapOf<String, Any?>()
        // the request name stored in crash logs is limited to 256 characters
        val urlTrim = url.run {
            // Inside run, length, slice and this all refer to url. A path of 256 characters or
            // fewer is kept whole.
            if (length > 256) {
                slice(0..255)
            } else {
                this
            }
        }

        // The prints run inside withPermit but before the try, so they happen only once a permit
        // is held.
        return postman.semaphore.withPermit {
            println("get url $newsUrl$url")
            println(postman.semaphore.availablePermits)
            println("args: $parameters")
            try {
                val response = postman.httpClient.get {
                    this.url(newsUrl + url)
                    contentType(ContentType.Application.Json)
                    for ((key, value) in parameters) {
                        if (value != null) {
                            parameter(key, value)
                        }
                    }
                    for ((key, value) in headers) {
                        header(key, value)
                    }
                }
                // A 2xx body is decoded as IsFavorite. A decoding failure is handled by the catch
                // below.
                if (response.status.isSuccess()) {
                    val body: IsFavorite = response.body()
                    Resource.Success(body, response.status.value)
                } else {
                    // The body is read once into errorBody and reused by whichever status branch
                    // matches.
                    val errorBody = response.bodyAsText()
                    val messageError = when (response.status) {
                        HttpStatusCode.Unauthorized ->
                            Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc + ": " + errorBody
                        HttpStatusCode.BadRequest ->
                            Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc + ": " + errorBody
                        HttpStatusCode.NotFound ->
                            Resource.ErrorsRequest.ERROR_NOT_FOUND.desc + ": " + errorBody
                        else ->
                            Resource.ErrorsRequest.ERROR_UNKNOWN.desc + "(" + response.status.value + ")" + ": " + errorBody
                    }

                    // The Error keeps the real status, and a non-404 failure is reported under
                    // urlTrim.
                    val error = Resource.Error<IsFavorite>(messageError, response.status.value)
                    // a missing post is not logged as a crash
                    if (response.status != HttpStatusCode.NotFound) {
                        postman.createLogError(
                            crash = Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                urlTrim,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion,
                            ),
                            token = postman.token,
                        )
                    }
                    error
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                println(newsUrl + url)
                println(parameters)
                println(e.message)
                // Exceptions are mapped as in the other readers, with status 0. urlTrim names the
                // request in the stack-trace report.
                val error = when (e) {
                    is SerializationException -> Resource.Error<IsFavorite>(
                        Resource.ErrorsRequest.ERROR_SERIALIZATION.desc + ": " + (e.message ?: ""),
                        0,
                    )
                    is HttpRequestTimeoutException -> Resource.Error<IsFavorite>(
                        Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: ""),
                        0,
                    )
                    is ConnectTimeoutException -> Resource.Error<IsFavorite>(
                        Resource.ErrorsRequest.ERROR_TIMEOUT.desc + ": " + (e.message ?: ""),
                        0,
                    )
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error<IsFavorite>(e.message ?: "", 0)
                    }
                }
                postman.createLogError(
                    crash = Crash(
                        postman.buildConfigInterface.nameVersion,
                        postman.buildConfigInterface.codeVersion.toString(),
                        urlTrim,
                        DataTime.UTCTime,
                        ErrorType.Request.name,
                        e.stackTraceToString(),
                        postman.buildConfigInterface.nameVersion,
                    ),
                    token = postman.token,
                )
                error
            }
        }
    }

    suspend fun getNews(
        itemsOnPage: Int,
        page: Int,
        nodesIds: String,
        categoriesIds: String,
        targetsIds: String,
        tagsIds: String
    ): Resource<List<Pub>> {
        // Empty string filters are not sent to the server
        val args: Map<String, Any?> = mapOf<String, Any>(
            "itemsOnPage" to itemsOnPage,
            "page" to page,
            "nodesIds" to nodesIds,
            "categoriesIds" to categoriesIds,
            "targetsIds" to targetsIds,
            "tagsIds" to tagsIds

        ).filter { it.value !is String || (it.value as String).isNotEmpty() }
        // No headers are sent, so only the filtered args shape the query.
        val headers: Map<String, String> = mapOf()
        val json = ContentType.Application.Json

        // The value of the block, resource, is what withPermit returns and so what getNews
        // returns.
        return postman.semaphore.withPermit {
            // Assigned on every branch of the if chain below and in the catch, so it always holds
            // a value when the block returns it.
            var resource: Resource<List<Pub>>

            println("get url $baseUrl$tagListPubs")
            println(postman.semaphore.availablePermits)
            println("args: $args")

            try {
                // Each remaining arg becomes a query parameter. With itemsOnPage 10, page 1 and
                // categoriesIds "x", and the other three filters empty, only itemsOnPage, page and
                // categoriesIds are sent.
                val call = postman.httpClient.get {
                    url("$baseUrl$tagListPubs")
                    contentType(json)
                    for ((key, value) in args) if (value != null) parameter(key, value)
                    for ((key, value) in headers) header(key, value)
                }
                // A 2xx body is decoded as List<Pub>. The else-if chain then checks 401, 400 and
                // 404 in turn before the general case.
                if (call.status.isSuccess()) {
                    val list = call.body<List<Pub>>()
                    resource = Resource.Success(list, call.status.value)
                } else if (call.status == HttpStatusCode.Unauthorized) {
                    val error = Resource.Error<List<Pub>>(
                        "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${call.bodyAsText()}",
                        call.status.value
                    )
                    val crash = Crash(
                        postman.buildConfigInterface.nameVersion,
                        postman.buildConfigInterface.codeVersion.toString(),
                        if (tagListPubs.length > 256) tagListPubs.slice(0..255) else tagListPubs,
                        DataTime.UTCTime,
                        ErrorType.Request.name,
                        error.message,
                        postman.buildConfigInterface.nameVersion
                    )
                    postman.createLogError(
                        crash, postman.token
                    )
                    resource = error
                } else if (call.status == HttpStatusCode.BadRequest) {
                    val error = Resource.Error<List<Pub>>(
                        "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${call.bodyAsText()}",
                        call.status.value
                    )
                    val crash = Crash(
                        postman.buildConfigInterface.nameVersion,
                        postman.buildConfigInterface.codeVersion.toString(),
                        if (tagListPubs.length > 256) tagListPubs.slice(0..255) else tagListPubs,
                        DataTime.UTCTime,
                        ErrorType.Request.name,
                        error.message,
                        postman.buildConfigInterface.nameVersion
                    )
                    postman.createLogError(
                        crash, postman.token
                    )
                    resource = error
                } else if (call.status == HttpStatusCode.NotFound) {
                    // A 404 assigns its Error without a crash report.
                    resource = Resource.Error(
                        "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${call.bodyAsText()}",
                        call.status.value
                    )
                } else {
                    // Any other status puts its code in parentheses before the body text and is
                    // reported under tagListPubs.
                    val error = Resource.Error<List<Pub>>(
                        "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${call.status.value}): ${call.bodyAsText()}",
                        call.status.value
                    )
                    val crash = Crash(
                        postman.buildConfigInterface.nameVersion,
                        postman.buildConfigInterface.codeVersion.toString(),
                        if (tagListPubs.length > 256) tagListPubs.slice(0..255) else tagListPubs,
                        DataTime.UTCTime,
                        ErrorType.Request.name,
                        error.message,
                        postman.buildConfigInterface.nameVersion
                    )
                    postman.createLogError(
                        crash, postman.token
                    )
                    resource = error
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                println("$baseUrl$tagListPubs")
                println(args)

                println(e.message)
                // The chosen Error, always with status 0, is assigned before the stack trace is
                // logged.
                resource = when (e) {
                    is SerializationException -> Resource.Error("${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}", 0)
                    is HttpRequestTimeoutException -> Resource.Error("${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}", 0)
                    is ConnectTimeoutException -> Resource.Error("${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}", 0)
                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error(e.message ?: "", 0)
                    }
                }

                val crash = Crash(
                    postman.buildConfigInterface.nameVersion,
                    postman.buildConfigInterface.codeVersion.toString(),
                    if (tagListPubs.length > 256) tagListPubs.slice(0..255) else tagListPubs,
                    DataTime.UTCTime,
                    ErrorType.Request.name,
                    e.stackTraceToString(),
                    postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(
                    crash, postman.token
                )
            }
            resource
        }
    }

    /**
     * Loads a single news item by id: takes a permit, sends the request, maps the
     * response to a resource and logs failures.
     */
    suspend fun getNewsContent(
        idNew: String
    ): Resource<Pub> {

        // The post id is sent as the query parameter id, so idNew "15" adds id=15 to baseUrl +
        // tagPub.
        val parameters = mapOf(
            "id" to idNew
        )
        // Empty, so no headers are added to the builder.
        val headers: kotlin.collections.Map<kotlin.String, kotlin.String?> = emptyMap()

        val type = ContentType.Application.Json
        return postman.semaphore.withPermit {
            try {
                println("get url $baseUrl${tagPub}")
                println(postman.semaphore.availablePermits)
                println("args: $parameters")
                // The request is built step by step in an HttpRequestBuilder instead of a builder
                // lambda, then wrapped in an HttpStatement with the shared client and executed.
                val builder = HttpRequestBuilder()
                builder.url("${baseUrl}${tagPub}")
                builder.contentType(type)
                for ((key, value) in parameters) {
                    if (value != null) {
                        builder.parameter(key, value)
                    }
                }
                for ((key, value) in headers) {
                    builder.header(key, value)
                }
                builder.method = HttpMethod.Get
                val response = HttpStatement(builder, postman.httpClient).execute()
                // A when on a Boolean is exhaustive with its two branches, so no else is needed.
                when (response.status.isSuccess()) {
                    false -> {
                        // The message is chosen by status, with the body text appended; the Error
                        // keeps the HTTP status.
                        val error: Resource.Error<Pub> =  when (response.status) {
                            HttpStatusCode.Unauthorized -> {
                                val msg = "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}"
                                Resource.Error(message = msg, statusCode = response.status.value)
                            }

                            HttpStatusCode.BadRequest -> {
                                val msg = "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}"
                                Resource.Error(message = msg, statusCode = response.status.value)
                            }

                            HttpStatusCode.NotFound -> {
                                val msg = "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}"
                                Resource.Error(message = msg, statusCode = response.status.value)
                            }

                            else -> {
                                val msg = "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}"
                                Resource.Error(message = msg, statusCode = response.status.value)
                            }
                        }
                        // A missing news item is not reported as a crash
                        if (response.status != HttpStatusCode.NotFound) {
                            // take(256) keeps at most the first 256 characters, the same limit
                            // that the slice checks enforce elsewhere.
                            val crash = Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                tagPub.take(256),
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                error.message,
                                postman.buildConfigInterface.nameVersion
                            )
                            postman.createLogError(crash, postman.token)
                        }
                        error
                    }
                    true -> {
                        // return@withPermit leaves only the withPermit lambda with the Success.
                        // The false branch instead yields its Error as the when's value, which is
                        // the value of the try.
                        return@withPermit Resource.Success(
                            data = response.body<Pub>(),
                            statusCode = response.status.value
                        )
                    }
                }
            }catch (e: Exception) {
                if (e is CancellationException) throw e
                println("${baseUrl}${tagPub}")
                println(parameters)
                println(e.message)
                // Exceptions map to ERROR_SERIALIZATION or ERROR_TIMEOUT prefixes, or to the raw
                // message, and each gets status 0.
                val error: Resource.Error<Pub> = when (e) {
                    is SerializationException ->
                        Resource.Error(
                            message = "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}",
                            statusCode = 0
                        )

                    is HttpRequestTimeoutException, is ConnectTimeoutException -> Resource.Error(
                        message = "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}",
                        statusCode = 0
                    )

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        Resource.Error(message = e.message ?: "", statusCode = 0)
                    }
                }
                val crash = Crash(
                    postman.buildConfigInterface.nameVersion,
                    postman.buildConfigInterface.codeVersion.toString(),
                    tagPub.take(256),
                    DataTime.UTCTime,
                    ErrorType.Request.name,
                    e.stackTraceToString(),
                    postman.buildConfigInterface.nameVersion
                )
                postman.createLogError(crash, postman.token)
                error
            }
        }

    }

    // Loads the tag targets, turning the server answer or any failure into a Resource.
    suspend fun getTargets(): Resource<List<Target>> {
        // Replaces postRequest's default Post with Get. Resp is inferred as List<Target> from the
        // declared return type.
        return postRequest(
            url = baseUrl,
            path = tagTargets,
            method = HttpMethod.Get
        )
    }

    /**
     * Generic request helper with a reified Resp, so the body is decoded into the concrete type at
     * each inlined call. The method defaults to Post; getTargets, the caller in this class, passes
     * Get. Crash reports use only path, not url + path.
     */
    private suspend inline fun <reified Resp : Any?> postRequest(
        url: String,
        path: String,
        args: Map<String, Any?> = mapOf(),
        headers: Map<String, String> = mapOf(),
        method: HttpMethod = HttpMethod.Post,
    ): Resource<Resp> {
        // The permit is released on the same semaphore instance that was acquired.
        val semaphore = postman.semaphore
        // The permit is acquired before the try, so the finally releases exactly the one permit
        // taken here.
        semaphore.acquire()
        // The try/catch is an expression: the Success or Error from the body, or the Error from
        // the catch, is returned after the finally runs.
        return try {
            println("get url $url$path")
            println(postman.semaphore.availablePermits)
            println("args: $args")
            val client = postman.httpClient
            val response = client.request {
                url("$url$path")

                contentType(ContentType.Application.Json)

                // Null values are skipped, and each other entry becomes a query parameter.
                args.forEach { (a, b) -> if (b != null) parameter(a, b) }

                headers.forEach { (t, u) -> header(t, u) }

                this.method = method
            }

            if (response.status.isSuccess()) {
                // A 2xx body is decoded as Resp through response.call.body and wrapped together
                // with the status.
                Resource.Success(
                    data = response.call.body<Resp>(),
                    statusCode = response.status.value
                )
            } else {
                // Every failed answer except "not found" is reported to the crash log.
                when (response.status) {
                    HttpStatusCode.Unauthorized -> Resource.Error<Resp>(
                        message = "${Resource.ErrorsRequest.ERROR_USER_CREDENTIALS.desc}: ${response.bodyAsText()}",
                        statusCode = response.status.value
                    ).also {
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (path.length > 256) path.slice(0..255) else path,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                it.message,
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                    }

                    HttpStatusCode.BadRequest -> Resource.Error<Resp>(
                        message = "${Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN.desc}: ${response.bodyAsText()}",
                        statusCode = response.status.value
                    ).also {
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (path.length > 256) path.slice(0..255) else path,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                it.message,
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                    }

                    // A 404 returns its Error without a crash report.
                    HttpStatusCode.NotFound -> Resource.Error<Resp>(
                        message = "${Resource.ErrorsRequest.ERROR_NOT_FOUND.desc}: ${response.bodyAsText()}",
                        statusCode = response.status.value
                    )

                    else -> Resource.Error<Resp>(
                        message = "${Resource.ErrorsRequest.ERROR_UNKNOWN.desc}(${response.status.value}): ${response.bodyAsText()}",
                        statusCode = response.status.value
                    ).also {
                        postman.createLogError(
                            Crash(
                                postman.buildConfigInterface.nameVersion,
                                postman.buildConfigInterface.codeVersion.toString(),
                                if (path.length > 256) path.slice(0..255) else path,
                                DataTime.UTCTime,
                                ErrorType.Request.name,
                                it.message,
                                postman.buildConfigInterface.nameVersion
                            ),
                            postman.token
                        )
                    }
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("${url}$path")
            println(args)
            println(e.message)
            // One Error with status 0 is built, and its message is chosen by exception type.
            Resource.Error<Resp>(
                message = when (e) {
                    is SerializationException -> {
                        "${Resource.ErrorsRequest.ERROR_SERIALIZATION.desc}: ${e.message ?: ""}"
                    }

                    is HttpRequestTimeoutException, is ConnectTimeoutException -> {
                        "${Resource.ErrorsRequest.ERROR_TIMEOUT.desc}: ${e.message ?: ""}"
                    }

                    else -> {
                        println("error Exception post")
                        println(e::class)
                        e.message ?: ""
                    }
                }, statusCode = 0
            ).also {
                // The stack trace is logged under path, cut to 256 characters, before the Error is
                // returned.
                postman.createLogError(
                    Crash(
                        postman.buildConfigInterface.nameVersion,
                        postman.buildConfigInterface.codeVersion.toString(),
                        if (path.length > 256) path.slice(0..255) else path,
                        DataTime.UTCTime,
                        ErrorType.Request.name,
                        e.stackTraceToString(),
                        postman.buildConfigInterface.nameVersion
                    ),
                    postman.token
                )
            }
        } finally {
            // Releases the permit after the result is computed, whichever path produced it.
            semaphore.release()
        }
    }
}
