// Stand-in for the feedback route of the app's backend (mobile.example, CrashlyticsService.sendFeedback): a
// multipart POST of the message, the theme's number, the diagnostics log and a screenshot, the last two as files.
// The sender's token is checked; each feedback is kept with its sender's user id for the server's life.
package stubs.server

import stubs.server.StandInServer.Reply
import java.util.Collections
import java.util.WeakHashMap

/** One form part as it came: its file name (for a file) and its bytes. */
class Part(val filename: String?, val bytes: ByteArray) {
    val text get() = bytes.decodeToString()
}

class Feedback(val userId: Int, val parts: Map<String, Part>)

private val feedbackOf = Collections.synchronizedMap(WeakHashMap<StandInServer, MutableList<Feedback>>())

/** The feedback the app has sent to this server. */
val StandInServer.feedbackRecords: MutableList<Feedback>
    get() = feedbackOf.getOrPut(this) { Collections.synchronizedList(mutableListOf()) }

internal fun StandInServer.feedbackRoutes() {
    route("mobile.example", "POST", "/log/feedback/create/") { call ->
        val userId = userIdOf(call.token) ?: return@route error(401, "invalid token")
        // the parts lie between the boundary lines; each part's headers end at a blank line
        val raw = call.exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1)
        val parts = raw.split(raw.substringBefore("\r\n")).mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n")
            val name = Regex("""\bname="?([^";\r\n]+)""").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val filename = Regex("""filename="?([^";\r\n]+)""").find(head)?.groupValues?.get(1)
            name to Part(filename, part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }.toMap()
        if (parts["message"]?.text.isNullOrBlank() || parts["theme"]?.text?.toIntOrNull() == null)
            return@route error(400, "message and theme are required")
        feedbackRecords += Feedback(userId, parts)
        Reply(201, """{"status":"created"}""")
    }
}
