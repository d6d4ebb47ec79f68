package ru.albevik.platformsuai.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StandInServer
import java.io.File

/**
 * The start (README): the host's part only. With the stand-in server up, Robolectric creates
 * CalendarApplication and launches the launcher activity, shown as a phone shows it; the main looper runs until
 * the splash has gone on and the screen settles, and the screen is written to target/screens/. With
 * -Dstart.account=NAME (an account of stubs/server/data/campus.json) the run is signed in as that account first,
 * and the splash goes on to MainActivity: its home (main.png), then each other tab (info, news, maps, profile).
 * Not part of the test run (no Test suffix).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start(): Unit = StandInServer().use {
        val account = System.getProperty("start.account")
        val controller = if (account == null) launchStart() else startMainActivity(account)
        controller.use {
            val activity = controller.get()
            idleUntil { activity !is StartActivity || activity.destination() != R.id.splashFragment }
            write(activity, if (account == null) "start" else "main")
            // signed in: each of the other tabs of the bottom bar, as a tap opens it
            if (activity is MainActivity) for ((tab, name) in listOf(R.id.sub_navigation_info to "info",
                    R.id.sub_navigation_news to "news", R.id.sub_navigation_maps to "maps", R.id.sub_navigation_profile to "profile")) {
                activity.findViewById<View>(tab).performClick()
                write(activity, name)
            }
        }
    }

    /** Lets the screen settle, then writes it to target/screens/[name].png. */
    private fun write(activity: Activity, name: String) {
        runCatching { idleUntil(3) { false } }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screens/$name.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${out.absolutePath} ${root.width}x${root.height}")
    }
}
