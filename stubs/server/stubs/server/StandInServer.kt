// Stand-in for the app's backend, which can't be had here: an HTTPS server on 127.0.0.1 that answers the
// routes the app calls on its fixed hosts (stubs/hosts points them here), doing their work from its own data
// file, stubs/server/data/campus.json, and each feature's own data file beside it. Written from the app's calls;
// each feature adds its routes in a file of its own here, started from init.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.Collections
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class StandInServer(private val dataDir: File = File("stubs/server/data")) : AutoCloseable {

    /** A request as a route sees it; path parameters are the groups of the route's pattern. */
    class Call(val exchange: HttpExchange, val params: List<String>) {
        val token: String? get() = exchange.requestHeaders.getFirst("Authorization")?.takeIf { it.isNotBlank() }
        val body: String by lazy { exchange.requestBody.readBytes().decodeToString() }
    }

    class Reply(val status: Int, val body: String, val bytes: ByteArray = body.toByteArray(), val type: String = "application/json")

    private class Route(val host: String, val method: String, val path: Regex, val handle: (Call) -> Reply)

    private val campus: JsonObject = data("campus")
    internal val accounts = campus.getValue("accounts").jsonArray.map { it.jsonObject }
    internal val users = campus.getValue("users").jsonArray.map { it.jsonObject }.toMutableList()
    /** Tokens ended by a logout, until their account signs in again; the avatars uploaded, by file name. */
    internal val loggedOut: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    internal val avatars: MutableMap<String, ByteArray> = Collections.synchronizedMap(mutableMapOf())
    private val routes = mutableListOf<Route>()
    private val servers = mutableListOf<HttpsServer>()

    /** The crash records the app has sent, each with the id of the user whose token came with it. */
    val crashRecords: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())

    init {
        route("app.backend.example", "POST", "/log/client/create/") { call ->
            val record = runCatching { Json.parseToJsonElement(call.body).jsonObject }.getOrNull()
            val missing = crashFields.filter { record?.get(it) !is JsonPrimitive }
            if (record == null || missing.isNotEmpty()) return@route error(400, "missing fields: $missing")
            crashRecords += JsonObject(record + ("user_id" to JsonPrimitive(userIdOf(call.token))))
            Reply(201, """{"status":"created"}""")
        }
        route("mobile.campus.example", "GET", "/users/profile/short/([^/]+)") { call ->
            if (userIdOf(call.token) == null) return@route error(401, "invalid token")
            val id = call.params[0].toIntOrNull() ?: return@route error(400, "user id must be a number")
            val user = users.find { it.getValue("user_id").jsonPrimitive.int == id } ?: return@route error(404, "no user $id")
            Reply(200, buildJsonObject { put("user", user) }.toString())
        }
        handbookRoutes()
        mapRoutes()
        newsRoutes()
        usersRoutes()
        timetableRoutes()
        feedbackRoutes()
        start()
    }

    /** A feature's own data file, stubs/server/data/NAME.json. */
    internal fun data(name: String): JsonObject = Json.parseToJsonElement(File(dataDir, "$name.json").readText()).jsonObject

    internal fun route(host: String, method: String, path: String, handle: (Call) -> Reply) {
        routes += Route(host, method, Regex(path), handle)
    }

    internal fun error(status: Int, detail: String) = Reply(status, buildJsonObject { put("detail", detail) }.toString())

    internal fun userIdOf(token: String?): Int? =
        accounts.find { token != null && token !in loggedOut && it.getValue("token").jsonPrimitive.content == token }
            ?.getValue("user_id")?.jsonPrimitive?.int

    private fun serve(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
        val path = exchange.requestURI.path
        val reply = try {
            routes.firstNotNullOfOrNull { r ->
                r.path.matchEntire(path)?.takeIf { r.host == host && r.method == exchange.requestMethod }
                    ?.let { r.handle(Call(exchange, it.groupValues.drop(1))) }
            } ?: error(404, "no route ${exchange.requestMethod} $host$path")
        } catch (e: Exception) {
            error(500, e.toString())
        }
        val bytes = reply.bytes
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** 443 for the app's hosts, 8443 for its sign-in host; the certificate is build/tls.groovy's. */
    private fun start() {
        val pass = "changeit".toCharArray()
        val keys = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("test.tls.keystore", "target/tls/server.p12")).use { keys.load(it, pass) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, pass) }
        // "TLS" with no provider named: under Robolectric a provider-named JDK context fails beside Conscrypt
        val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        val loopback = InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1))
        for (port in listOf(443, 8443)) {
            servers += HttpsServer.create(InetSocketAddress(loopback, port), 0).apply {
                httpsConfigurator = HttpsConfigurator(ssl)
                createContext("/") { serve(it) }
                start()
            }
        }
    }

    override fun close() = servers.forEach { it.stop(0) }

    private companion object {
        val crashFields = listOf("version", "stacktrace", "desc", "code_version", "assembling_version", "error_type", "dt_error")
    }
}
