package ru.albevik.platformsuai.android

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Accounts of the stand-in's data file, stubs/server/data/campus.json: a student (group 4031) and a teacher. */
const val STUDENT = "petrova"
const val TEACHER = "ivanov"

/**
 * Signs the run in as [username] of the stand-in's data file the way the login stores it
 * (AuthorizationFragment.saveUserData): "userData" isLogin, username and the account's token. StartActivity's
 * splash then loads that user from the stand-in and opens MainActivity. Returns the token.
 */
fun signIn(username: String = STUDENT): String {
    val account = Json.parseToJsonElement(File("stubs/server/data/campus.json").readText()).jsonObject
        .getValue("accounts").jsonArray.map { it.jsonObject }
        .first { it.getValue("username").jsonPrimitive.content == username }
    val token = account.getValue("token").jsonPrimitive.content
    ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("userData", Context.MODE_PRIVATE)
        .edit().putBoolean("isLogin", true).putString("username", username).putString("token", token).commit()
    return token
}

/** Runs the main looper (and waits for the view models' IO) until [done] holds, at most [seconds]. */
fun idleUntil(seconds: Int = 20, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        check(System.currentTimeMillis() < end) { "still not done after $seconds s" }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(20)
    }
}
