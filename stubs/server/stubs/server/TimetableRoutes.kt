// Stand-in for the timetable routes of the mobile backend (mobile.campus.example/timetable/...), which the app's
// NewTimetableService asks: the version marker, buildings, lesson types, groups, teachers and rooms paged
// (links.next/previous true while a page lies after/before; page_size, or the data file's), a teacher's images by
// tid, and the lessons of a day, an ISO week or a month for a group, a teacher or a room (by their timetable ids),
// worked out from stubs/server/data/timetable.json. Its lessons repeat weekly: each is served on every date of its
// weekday that a request covers, so any date has its lessons.
package stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import stubs.server.StandInServer.Reply
import java.net.URLDecoder
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.IsoFields

private val StandInServer.Call.query: Map<String, String>
    get() = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

private fun JsonElement.int(key: String) = jsonObject.getValue(key).jsonPrimitive.int
private fun JsonElement.ids(key: String) = jsonObject.getValue(key).jsonArray.map { it.jsonPrimitive.int }

internal fun StandInServer.timetableRoutes() {
    val tt = data("timetable")
    val host = "mobile.campus.example"
    fun list(key: String) = tt.getValue(key).jsonArray
    fun reply(key: String, value: JsonElement) = Reply(200, buildJsonObject { put(key, value) }.toString())

    fun page(call: StandInServer.Call, items: List<JsonElement>): Reply {
        val size = call.query["page_size"]?.toIntOrNull() ?: tt.getValue("page_size").jsonPrimitive.int
        val page = call.query["page"]?.toIntOrNull() ?: 1
        val last = maxOf(1, (items.size + size - 1) / size)
        if (page !in 1..last) return error(404, "invalid page")
        return Reply(200, buildJsonObject {
            putJsonObject("links") { put("next", page < last); put("previous", page > 1) }
            put("count", items.size)
            put("results", JsonArray(items.drop((page - 1) * size).take(size)))
        }.toString())
    }

    // a lesson as the app reads it, on the given date: its groups, teachers and rooms named by their ids
    fun lesson(day: LocalDate, l: JsonElement) = buildJsonObject {
        put("dateTimeSchedule", "${day}T${l.jsonObject.getValue("time").jsonPrimitive.content}Z")
        put("less", l.int("less"))
        putJsonObject("flow") {
            put("groups", JsonArray(l.ids("groups").map { id ->
                buildJsonObject { put("group_id", list("groups").first { it.int("id") == id }.int("groupId")); put("id", id) }
            }))
        }
        put("teachers", JsonArray(l.ids("teachers").map { id -> buildJsonObject { put("id", id) } }))
        put("rooms", JsonArray(l.ids("rooms").map { id -> list("rooms").first { it.int("id") == id } }))
        put("subject", l.jsonObject.getValue("subject"))
    }

    fun lessons(call: StandInServer.Call, days: List<LocalDate>?): Reply {
        days ?: return error(400, "invalid date")
        val by = listOf("groupId" to "groups", "teacherId" to "teachers", "audienceId" to "rooms").mapNotNull { (param, key) ->
            call.query[param]?.let { (it.toIntOrNull() ?: return error(400, "$param must be a number")) to key }
        }
        if (by.isEmpty()) return error(400, "groupId, teacherId or audienceId is needed")
        val found = days.flatMap { day ->
            list("lessons").filter { l -> l.int("weekday") == day.dayOfWeek.value && by.all { (id, key) -> id in l.ids(key) } }
                .sortedBy { it.jsonObject.getValue("time").jsonPrimitive.content }.map { lesson(day, it) }
        }
        return reply("lessons", JsonArray(found))
    }

    route(host, "GET", "/timetable/version/") { reply("version", tt.getValue("version")) }
    route(host, "GET", "/timetable/buildings/") { reply("buildings", list("buildings")) }
    route(host, "GET", "/timetable/types/") { reply("types", list("types")) }
    for (key in listOf("groups", "teachers", "rooms")) {
        route(host, "GET", "/timetable/$key/") { call -> page(call, list(key).map { JsonObject(it.jsonObject - "images") }) }
    }
    route(host, "GET", "/timetable/teachers/([0-9]+)/images/") { call ->
        val teacher = list("teachers").find { it.int("tid") == call.params[0].toInt() } ?: return@route error(404, "no teacher")
        Reply(200, (teacher.jsonObject["images"] ?: JsonObject(emptyMap())).toString())
    }
    route(host, "GET", "/timetable/day/") { call ->
        lessons(call, runCatching { listOf(LocalDate.parse(call.query["date"])) }.getOrNull())
    }
    route(host, "GET", "/timetable/week/") { call ->
        lessons(call, runCatching {
            val monday = LocalDate.of(call.query["year"]!!.toInt(), 1, 4)
                .with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, call.query["week"]!!.toLong()).with(DayOfWeek.MONDAY)
            List(7) { monday.plusDays(it.toLong()) }
        }.getOrNull())
    }
    route(host, "GET", "/timetable/month/") { call ->
        lessons(call, runCatching {
            val month = YearMonth.of(call.query["year"]!!.toInt(), call.query["month"]!!.toInt())
            List(month.lengthOfMonth()) { month.atDay(it + 1) }
        }.getOrNull())
    }
}
