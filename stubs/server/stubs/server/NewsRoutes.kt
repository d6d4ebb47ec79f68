// Stand-in for the news backend the app calls (NewsService, MediaService): the feed and its tag lists on
// api.university.example, likes, views, bookmarks and photo lists on mobile.university.example, title images on
// media.university.example. Each route works from stubs/server/data/news.json (posts with their tags, users'
// likes, views and bookmarks), keeping the likes, views and bookmarks it is sent for the server's life.
package stubs.server

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.io.File
import java.net.URLDecoder
import stubs.server.StandInServer.Reply

internal fun StandInServer.newsRoutes() {
    val news = data("news")
    fun list(key: String) = news.getValue(key).jsonArray.map { it.jsonObject }
    fun ids(o: JsonObject, key: String) = o.getValue(key).jsonArray.map { it.jsonPrimitive.int }
    fun perId(key: String) = news.getValue(key).jsonObject.entries
        .associateTo(HashMap()) { (k, v) -> k.toInt() to v.jsonArray.mapTo(mutableListOf()) { it.jsonPrimitive.int } }
    val kinds = mapOf("nodes" to "nodeId", "categories" to "categoryId", "targets" to "targetId", "tags" to "tagId")
    val byId = kinds.mapValues { (key, id) -> list(key).associateBy { it.getValue(id).jsonPrimitive.int } }
    val pubs = list("pubs").sortedByDescending { it.getValue("date").jsonPrimitive.content }
    val people = users + list("users")
    val likes = perId("likes")
    val views = perId("views")
    val bookmarks = perId("bookmarks")
    val titleImage = File("stubs/server/data/news-title.png").readBytes()

    fun pubOf(id: Int?) = pubs.find { it.getValue("pubId").jsonPrimitive.int == id }
    fun pubJson(pub: JsonObject) =
        JsonObject(pub - "photos" + kinds.keys.map { key -> key to JsonArray(ids(pub, key).map { byId.getValue(key).getValue(it) }) })
    fun StandInServer.Call.query(name: String) = exchange.requestURI.rawQuery.orEmpty().split('&')
        .firstOrNull { it.substringBefore('=') == name }?.substringAfter('=', "")?.let { URLDecoder.decode(it, "UTF-8") }
    /** Page `page` (from 1) of `items` in the paged shape the app reads; null past the last page. */
    fun StandInServer.Call.page(items: List<JsonElement>, url: String, pageSize: Int): JsonObject? {
        val page = query("page")?.toIntOrNull() ?: 1
        val size = query("page_size")?.toIntOrNull() ?: pageSize
        if (page < 1 || size < 1 || (page > 1 && (page - 1) * size >= items.size)) return null
        return buildJsonObject {
            putJsonObject("links") {
                put("next", if (page * size < items.size) "$url?page=${page + 1}&page_size=$size" else null)
                put("previous", if (page > 1) "$url?page=${page - 1}&page_size=$size" else null)
            }
            put("count", items.size)
            put("results", JsonArray(items.drop((page - 1) * size).take(size)))
        }
    }

    val feed = "api.university.example"
    route(feed, "GET", "/news2/v1/get-list-pubs") { call ->
        val size = call.query("itemsOnPage")?.toIntOrNull() ?: 10
        val page = call.query("page")?.toIntOrNull() ?: 1
        // a post passes each filter the app sends when it has one of its ids
        val filters = mapOf("nodes" to "nodesIds", "categories" to "categoriesIds", "targets" to "targetsIds", "tags" to "tagsIds")
            .mapValues { (_, name) -> call.query(name)?.split(',')?.mapNotNull { it.trim().toIntOrNull() }.orEmpty() }
        val found = pubs.filter { pub -> filters.all { (key, wanted) -> wanted.isEmpty() || ids(pub, key).any { it in wanted } } }
        if (size < 1 || page < 1) return@route error(400, "itemsOnPage and page start at 1")
        Reply(200, JsonArray(found.drop((page - 1) * size).take(size).map { pubJson(it) }).toString())
    }
    route(feed, "GET", "/news2/v1/get-pub") { call ->
        val pub = pubOf(call.query("id")?.toIntOrNull()) ?: return@route error(404, "no post ${call.query("id")}")
        Reply(200, pubJson(pub).toString())
    }
    for ((key, _) in kinds) {
        route(feed, "GET", "/news2/v1/get-$key") { Reply(200, JsonArray(list(key)).toString()) }
    }

    val mobile = "mobile.university.example"
    route(mobile, "GET", "/news/post/like/(\\d+)") { call ->
        val id = call.params[0].toInt()
        pubOf(id) ?: return@route error(404, "no post $id")
        val who = likes[id].orEmpty()
        val results = who.map { uid -> buildJsonObject { put("user", people.find { it.getValue("user_id").jsonPrimitive.int == uid } ?: JsonNull) } }
        val page = call.page(results, "https://$mobile/news/post/like/$id", 10) ?: return@route error(404, "no such page")
        Reply(200, JsonObject(page + ("context" to buildJsonObject { put("self", userIdOf(call.token) in who) })).toString())
    }
    route(mobile, "POST", "/news/post/like/(\\d+)") { call ->
        val user = userIdOf(call.token) ?: return@route error(401, "invalid token")
        val id = call.params[0].toInt()
        pubOf(id) ?: return@route error(404, "no post $id")
        val who = likes.getOrPut(id) { mutableListOf() }
        val self = if (user in who) !who.remove(user) else who.add(user)
        Reply(200, buildJsonObject { put("self", self); put("count", who.size) }.toString())
    }
    route(mobile, "GET", "/news/post/view/(\\d+)") { call ->
        val id = call.params[0].toInt()
        pubOf(id) ?: return@route error(404, "no post $id")
        Reply(200, buildJsonObject { put("count", views[id].orEmpty().size) }.toString())
    }
    route(mobile, "POST", "/news/post/view/(\\d+)") { call ->
        val user = userIdOf(call.token) ?: return@route error(401, "invalid token")
        val id = call.params[0].toInt()
        pubOf(id) ?: return@route error(404, "no post $id")
        val who = views.getOrPut(id) { mutableListOf() }
        val new = user !in who && who.add(user)
        Reply(if (new) 201 else 200, buildJsonObject { put("count", who.size) }.toString())
    }
    route(mobile, "POST", "/news/post/fav/") { call ->
        val user = userIdOf(call.token) ?: return@route error(401, "invalid token")
        val id = runCatching { Json.parseToJsonElement(call.body).jsonObject["post_id"]?.jsonPrimitive?.intOrNull }
            .getOrNull() ?: return@route error(400, "post_id must be a number")
        pubOf(id) ?: return@route error(404, "no post $id")
        val marked = bookmarks.getOrPut(user) { mutableListOf() }
        val new = id !in marked
        if (new) marked.add(0, id)
        Reply(if (new) 201 else 200, buildJsonObject { put("post_id", id) }.toString())
    }
    route(mobile, "GET", "/news/post/fav/") { call ->
        val user = userIdOf(call.token) ?: return@route error(401, "invalid token")
        val marked = bookmarks[user].orEmpty().map { buildJsonObject { put("post_id", it) } }
        Reply(200, (call.page(marked, "https://$mobile/news/post/fav/", 15) ?: return@route error(404, "no such page")).toString())
    }
    route(mobile, "GET", "/news/post/fav/exists/(\\d+)") { call ->
        val user = userIdOf(call.token) ?: return@route error(401, "invalid token")
        Reply(200, buildJsonObject { put("fav", call.params[0].toInt() in bookmarks[user].orEmpty()) }.toString())
    }
    // the app asks for a post's photos by its media catalogue, as it asks for the title image
    route(mobile, "GET", "/news/post/images/(\\d+)") { call ->
        val pub = pubs.find { it.getValue("mediaCatalog").jsonPrimitive.int == call.params[0].toInt() }
            ?: return@route error(404, "no media ${call.params[0]}")
        Reply(200, buildJsonObject { put("urls", pub.getValue("photos")) }.toString())
    }
    route("media.university.example", "GET", "/(\\d+)/_title.jpg") { call ->
        if (call.query("s") !in listOf("sm", "md", "lg", "p", "t", "r21")) return@route error(400, "unknown size ${call.query("s")}")
        pubs.find { it.getValue("mediaCatalog").jsonPrimitive.int == call.params[0].toInt() }
            ?: return@route error(404, "no media ${call.params[0]}")
        Reply(200, "", titleImage, "image/png")
    }
}
