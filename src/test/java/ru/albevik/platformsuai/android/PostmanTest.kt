package ru.albevik.platformsuai.android

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.Resource
import stubs.server.StandInServer
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class PostmanTest {
    private val base = "https://mobile.campus.example/"

    @Test
    fun get_decodesSuccess_turnsFailuresIntoErrors_andLogsAllBut404() = StandInServer().use { server ->
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("userData", Context.MODE_PRIVATE)
            .edit().putString("token", "tok-ivanov-7f3a9c").commit()
        // Postman comes from the Koin context the application started; signedIn sends Postman's
        // own token as the Authorization header.
        val postman = GlobalContext.get().get<Postman>()
        val signedIn = mapOf("Authorization" to postman.token)
        runBlocking {
            val ok = postman.get<JsonObject>(base, "users/profile/short/202", signedIn)
            assertTrue(ok is Resource.Success)
            assertEquals(200, ok.status)
            assertEquals("Петрова", ok.data!!.getValue("user").jsonObject.getValue("second_name").jsonPrimitive.content)

            val failures = listOf(
                postman.get<JsonObject>(base, "users/profile/short/202", mapOf("Authorization" to "stale")),
                postman.get<JsonObject>(base, "users/profile/short/me", signedIn),
                postman.get<JsonObject>(base, "users/profile/short/999", signedIn),
            )
            assertTrue(failures.all { it is Resource.Error })
            assertEquals(listOf(401, 400, 404), failures.map { it.status })
            assertEquals(
                listOf(Resource.ErrorsRequest.ERROR_USER_CREDENTIALS, Resource.ErrorsRequest.ERROR_NOT_VALID_TOKEN, Resource.ErrorsRequest.ERROR_NOT_FOUND),
                failures.map { Utils.getResourceErrorMessage(it.message!!) }
            )
        }
        // the 401 and the 400 reached the crash log under the app's own token; the 404 did not
        assertEquals(listOf("users/profile/short/202", "users/profile/short/me"), server.crashRecords.map { it.getValue("desc").jsonPrimitive.content })
        // Both records carry user id 101, even the one for the request sent with the stale header.
        assertEquals(listOf(101, 101), server.crashRecords.map { it.getValue("user_id").jsonPrimitive.int })
        assertEquals("Request", server.crashRecords[0].getValue("error_type").jsonPrimitive.content)

        // a server that takes the request and never answers: the request times out (after 30 s)
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            val late = runBlocking { withTimeout(60_000) { postman.get<JsonObject>("http://127.0.0.1:${silent.localPort}/", "users/profile/short/202", signedIn) } }
            // withTimeout at 60 s only bounds the test; the error checked here comes from
            // Postman's own limit and maps to ERROR_TIMEOUT.
            assertEquals(Resource.ErrorsRequest.ERROR_TIMEOUT, Utils.getResourceErrorMessage(late.message!!))
        }
    }
}
