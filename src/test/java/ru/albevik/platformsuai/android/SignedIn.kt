package ru.albevik.platformsuai.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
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

/** Runs the main looper as [idleUntil] does until [get] gives a value, and returns it. */
fun <T : Any> await(seconds: Int = 20, get: () -> T?): T {
    var value: T? = null
    idleUntil(seconds) { get()?.also { value = it } != null }
    return value!!
}

/**
 * Makes the activity's window visible, as the window manager does on a phone: Robolectric leaves it GONE, and
 * what waits to be seen (the splash's animation) would never run.
 */
fun <T : Activity> ActivityController<T>.shown(): ActivityController<T> = apply {
    ReflectionHelpers.callInstanceMethod<Unit>(get().window.decorView.viewRootImpl, "dispatchAppVisibility",
        ClassParameter.from(Boolean::class.javaPrimitiveType, true))
}

/** StartActivity launched as the launcher is, its window shown. */
fun launchStart(): ActivityController<StartActivity> = Robolectric.buildActivity(StartActivity::class.java).setup().shown()

/** The start graph's current destination in StartActivity. */
fun StartActivity.destination() =
    (supportFragmentManager.findFragmentById(R.id.container_start) as NavHostFragment).navController.currentDestination?.id

/**
 * MainActivity as the app reaches it: signed in as [username], StartActivity's splash loads the user from
 * the stand-in (the stand-in server must be up), sets the timetable's group or teacher and starts MainActivity.
 */
fun startMainActivity(username: String = STUDENT): ActivityController<MainActivity> {
    signIn(username)
    var next: Intent? = null
    launchStart().use { start ->
        idleUntil { shadowOf(start.get()).nextStartedActivity?.also { next = it } != null }
    }
    return Robolectric.buildActivity(MainActivity::class.java, next).setup().shown()
}
