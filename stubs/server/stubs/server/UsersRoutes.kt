// Stand-in for the sign-in server (sso.campus.example:8443) and the user routes of the mobile backend
// (mobile.campus.example): the password grant, the token exchange, the password login, the signed-in user's
// profile, the avatar upload and the logout, worked out from the accounts and users of stubs/server/data/campus.json.
// A wrong login or password answers 401; a logout ends its token until the account signs in again; an uploaded
// avatar is kept, named by the profiles from then on and served at its url (both per server).
package stubs.server

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.server.StandInServer.Reply
import java.net.URLDecoder

internal fun StandInServer.usersRoutes() {
    val host = "mobile.campus.example"
    fun JsonObject.str(key: String) = get(key)?.jsonPrimitive?.content
    fun accountOf(username: String?, password: String?) =
        accounts.find { it.str("username") == username && it.str("password") == password }?.also { loggedOut -= it.str("token")!! }
    fun accountOf(token: String?) = userIdOf(token)?.let { id -> accounts.first { it.getValue("user_id").jsonPrimitive.int == id } }
    // the user as the app reads it: the users entry with its account's token
    fun user(account: JsonObject?): Reply {
        account ?: return error(401, "invalid credentials")
        val user = users.first { it.getValue("user_id") == account.getValue("user_id") }
        return Reply(200, JsonObject(user + ("token" to buildJsonObject { put("token", account.str("token")) })).toString())
    }

    route("sso.campus.example", "POST", "/realms/master/protocol/openid-connect/token/") { call ->
        val form = call.body.split('&').associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        if (form["grant_type"] != "password") return@route error(400, "unsupported grant type")
        val account = accountOf(form["username"], form["password"]) ?: return@route error(401, "invalid user credentials")
        Reply(200, buildJsonObject { put("access_token", account.str("token")); put("token_type", "Bearer"); put("expires_in", 300) }.toString())
    }
    route(host, "POST", "/auth/login/") { call ->
        val body = runCatching { Json.parseToJsonElement(call.body).jsonObject }.getOrNull() ?: return@route error(400, "JSON body expected")
        user(accountOf(body.str("username"), body.str("password")))
    }
    // the access token arrives as "<token_type> <access_token>"
    route(host, "POST", "/auth/login/access/") { call ->
        val body = runCatching { Json.parseToJsonElement(call.body).jsonObject }.getOrNull() ?: return@route error(400, "JSON body expected")
        user(accountOf(body.str("access_token")?.substringAfter(' ')))
    }
    // a token the server does not know is a bad request, which the app reads as an invalid token
    route(host, "GET", "/users/profile/") { call -> accountOf(call.token)?.let { user(it) } ?: error(400, "invalid token") }
    route(host, "GET", "/auth/logout/") { call ->
        accountOf(call.token) ?: return@route error(401, "invalid token")
        loggedOut += call.token!!
        Reply(200, """{"success":"true"}""")
    }
    // multipart: the image is the part after the blank line that ends the part's headers
    route(host, "POST", "/users/avatar/([0-9]+)") { call ->
        val id = accountOf(call.token)?.getValue("user_id")?.jsonPrimitive?.int ?: return@route error(401, "invalid token")
        if (id.toString() != call.params[0]) return@route error(403, "not your profile")
        val raw = call.exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1)
        val part = raw.split(raw.substringBefore("\r\n")).find { "filename=" in it } ?: return@route error(400, "no image part")
        val filename = "${id}_" + Regex("filename=\"?([^\"\r\n;]+)").find(part)!!.groupValues[1]
        avatars[filename] = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        val avatar = buildJsonObject {
            put("url", "https://$host/media/avatars/$filename"); put("filename", filename); put("thumb_url", "https://$host/media/avatars/$filename")
        }
        users.replaceAll { if (it.getValue("user_id").jsonPrimitive.int == id) JsonObject(it + ("avatar" to avatar)) else it }
        Reply(200, buildJsonObject { put("avatar", avatar) }.toString())
    }
    route(host, "GET", "/media/avatars/([^/]+)") { call ->
        val image = avatars[call.params[0]] ?: return@route error(404, "no avatar")
        Reply(200, "", image, "image/jpeg")
    }
}
