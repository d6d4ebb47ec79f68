// Stand-in for the handbook backend (mobile.university.example, api.university.example, pro.university.example):
// the handbook lists, categories, deans, departments and divisions, education forms, the teacher list paged and
// filtered, positions, subunits, faculties, teacher posts and profiles, and each teacher's education, achievements,
// subjects and publications, all worked out from stubs/server/data/handbook.json. Lists are paged as the app reads
// them: links.next/previous carry page=N, page_size (or the data file's page_size) sets the length.
package stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import stubs.server.StandInServer.Reply
import java.net.URLDecoder

private val StandInServer.Call.query: Map<String, String>
    get() = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

private fun JsonElement.int(key: String) = jsonObject.getValue(key).jsonPrimitive.int

internal fun StandInServer.handbookRoutes() {
    val hb = data("handbook")
    val host = "mobile.university.example"
    fun list(key: String) = hb.getValue(key).jsonArray
    fun of(key: String, id: Any?) = hb.getValue(key).jsonObject[id.toString()]?.jsonArray ?: JsonArray(emptyList())
    fun signedIn(call: StandInServer.Call) = userIdOf(call.token) != null

    fun page(call: StandInServer.Call, items: List<JsonElement>): Reply {
        val size = call.query["page_size"]?.toIntOrNull() ?: hb.getValue("page_size").jsonPrimitive.int
        val page = call.query["page"]?.toIntOrNull() ?: 1
        val last = maxOf(1, (items.size + size - 1) / size)
        if (page !in 1..last) return error(404, "invalid page")
        fun link(n: Int) = if (n in 1..last) JsonPrimitive("https://$host${call.exchange.requestURI.path}?page=$n") else JsonNull
        return Reply(200, buildJsonObject {
            putJsonObject("links") { put("next", link(page + 1)); put("previous", link(page - 1)) }
            put("count", items.size)
            put("results", JsonArray(items.drop((page - 1) * size).take(size)))
        }.toString())
    }

    // a post as the app reads it: its position and its subunit with the subunit's faculty
    fun post(p: JsonElement): JsonObject {
        val subunit = list("subunits").first { it.int("id") == p.int("subunit") }
        return buildJsonObject {
            put("id", p.int("id"))
            put("rate", p.jsonObject.getValue("rate"))
            put("position", list("positions").first { it.int("id") == p.int("position") })
            putJsonObject("subunit") {
                put("code", subunit.jsonObject.getValue("code"))
                put("id", subunit.int("id"))
                put("sub_parent", list("faculties").first { it.int("id") == subunit.int("parent") })
            }
        }
    }
    val teachers = list("teachers")
    val posts = teachers.flatMap { it.jsonObject.getValue("posts").jsonArray }
    fun teacher(t: JsonElement) = buildJsonObject {
        put("id", t.int("id"))
        put("user", t.jsonObject["user"] ?: JsonNull)
        put("fullname", t.jsonObject.getValue("fullname"))
        put("positions", JsonArray(t.jsonObject.getValue("posts").jsonArray.map { JsonPrimitive(it.int("id")) }))
        put("tid", t.int("id"))
        put("user_site_id", t.int("site"))
        put("teacher_profile", t.int("id"))
        put("thumb_url", "")
    }

    for ((path, key) in listOf("study" to "study", "forstudents" to "forstudents", "administration" to "administration",
        "category" to "categories", "dean" to "deans")) {
        route(host, "GET", "/handbook/$path/") { call -> page(call, list(key)) }
    }
    route(host, "GET", "/handbook/category_related_object_by_category/") { call ->
        page(call, list("departments").filter { it.jsonObject["category_id"].toString() == call.query["category_id"] })
    }
    route("api.university.example", "GET", "/data/get-regsdeps/") { Reply(200, list("divisions").toString()) }
    route(host, "GET", "/users/education/eduform/list/") { call -> page(call, list("education_forms")) }
    route(host, "GET", "/users/teacher/position/classes/list/") { call -> page(call, list("positions")) }
    route(host, "GET", "/users/teacher/position/subunits/list/") { call -> page(call, list("subunits")) }
    route(host, "GET", "/users/teacher/position/subunits/parent/list/") { call ->
        page(call, list("faculties").map { f ->
            buildJsonObject { put("code", f.jsonObject.getValue("code")); put("id", f.int("id")); put("parent", f.int("parent")); put("sub_parent", f) }
        })
    }
    route(host, "GET", "/users/teacher/position/([0-9]+)") { call ->
        posts.find { it.int("id") == call.params[0].toInt() }?.let { Reply(200, post(it).toString()) } ?: error(404, "no position")
    }
    // sub_par_id is the faculty of one of the teacher's posts, subunit_id and position_id its subunit and position
    route(host, "GET", "/users/teacher/list/") { call ->
        val q = call.query
        page(call, teachers.filter { t ->
            val own = t.jsonObject.getValue("posts").jsonArray.map { post(it) }
            fun matches(key: String, of: (JsonObject) -> Int) = q[key] == null || own.any { of(it).toString() == q[key] }
            matches("sub_par_id") { it.getValue("subunit").jsonObject.getValue("sub_parent").int("id") } &&
                matches("subunit_id") { it.getValue("subunit").int("id") } && matches("position_id") { it.getValue("position").int("id") } &&
                t.jsonObject.getValue("fullname").jsonPrimitive.content.contains(q["fullname"].orEmpty(), ignoreCase = true)
        }.map { teacher(it) })
    }
    route(host, "GET", "/users/teacher/profile/([0-9]+)") { call ->
        if (!signedIn(call)) return@route error(401, "invalid token")
        val t = teachers.find { it.int("id") == call.params[0].toInt() } ?: return@route error(404, "no teacher")
        Reply(200, buildJsonObject {
            put("avatar_file", ""); put("contact", t.jsonObject["contact"] ?: JsonNull); put("site_avatar_url", ""); put("teacher", t.int("id"))
        }.toString())
    }
    route(host, "GET", "/users/teacher/profile/([0-9]+)/disciplines/list") { call ->
        if (signedIn(call)) page(call, of("subjects", call.params[0])) else error(401, "invalid token")
    }
    route(host, "GET", "/users/education/list/") { call ->
        if (signedIn(call)) page(call, of("educations", call.query["user_site_id"])) else error(401, "invalid token")
    }
    route(host, "GET", "/users/user/achievements/([0-9]+)/list/") { call ->
        if (signedIn(call)) page(call, of("achievements", call.params[0])) else error(401, "invalid token")
    }
    // the publications host pages by page/perPage and answers with its own frame
    route("pro.university.example", "GET", "/api/v1/user/publication") { call ->
        val items = of("publications", call.query["authorId"])
        val size = call.query["perPage"]?.toIntOrNull() ?: 10
        val page = call.query["page"]?.toIntOrNull() ?: 1
        Reply(200, buildJsonObject {
            put("Items", JsonArray(items.drop((page - 1) * size).take(size)))
            put("currentPageNumber", page); put("numItemsPerPage", size); put("totalCount", items.size)
        }.toString())
    }
}
