// Stand-in for the indoor-map backend (api.indoor-map.example): a building's classroom categories and classrooms,
// the building chosen by the mall query parameter (an unknown one is not found), from stubs/server/data/map.json.
package stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import stubs.server.StandInServer.Reply

internal fun StandInServer.mapRoutes() {
    val map = data("map")
    val malls = map.getValue("classrooms").jsonArray.map { it.jsonObject.getValue("mall").jsonPrimitive.content }.toSet()
    for ((path, key) in listOf("/category/" to "categories", "/shop/" to "classrooms")) {
        route("api.indoor-map.example", "GET", path) { call ->
            val mall = Regex("(?:^|&)mall=([^&]*)").find(call.exchange.requestURI.rawQuery.orEmpty())?.groupValues?.get(1)
                ?: return@route error(400, "mall is required")
            if (mall !in malls) return@route error(404, "no mall $mall")
            Reply(200, JsonArray(map.getValue(key).jsonArray.filter { it.jsonObject.getValue("mall").jsonPrimitive.content == mall }).toString())
        }
    }
}
