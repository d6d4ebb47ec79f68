/*
 * Sets up the app process: it starts Koin with this module's singletons, writes a launch entry and
 * device details to the diagnostics log, and sets the night mode from a saved flag. It also
 * installs a process-wide crash handler. That handler sends a trimmed crash record through
 * CrashlyticsViewModel and logs the error. It then waits briefly for the send before passing the
 * crash to the handler that was installed before it.
 */
package ru.albevik.platformsuai.android

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.logger.Level
import org.koin.dsl.module
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.logging.Diagnostics
import ru.albevik.platformsuai.android.tools.network.ConnectivityLiveData
import ru.albevik.platformsuai.android.buildconfig.BuildConfigImpl
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.di.initKoin
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.postman.BuildConfigInterface
import ru.albevik.platformsuai.repository.CookieInterface
import ru.albevik.platformsuai.util.ErrorType
import ru.albevik.platformsuai.viewModels.CrashlyticsViewModel

class CalendarApplication : Application(), Configuration.Provider {
    // WorkManager starts on its first use with this (no manifest merge brings in its initialiser here)
    override val workManagerConfiguration get() = Configuration.Builder().build()

    private val module = module {
        // The binding is a function, so the token is read again each time it is called, not
        // captured once at startup.
        single<() -> String> { { with(Utils) { applicationContext.getToken() } } }
        single<Logging> { Diagnostics(applicationContext) }
        single<CookieInterface> { CookieSharedPreference(applicationContext) }
        single<BuildConfigInterface> { BuildConfigImpl() }
        single { ConnectivityLiveData(applicationContext) }
    }

    /**
     * Both fields are resolved by Koin on first access, so they can be touched only after initKoin
     * has run in onCreate.
     */
    private val viewModel by inject<CrashlyticsViewModel>()
    private val diagnostics by inject<Logging>()

    private fun getDeviceSuperInfo(): String {
        return try {
            """
                    Debug-info
                    OS API Level: ${android.os.Build.VERSION.SDK_INT}
                    Device: ${android.os.Build.DEVICE}
                    Model (and Product): ${android.os.Build.MODEL} (${android.os.Build.PRODUCT})
                    RELEASE: ${android.os.Build.VERSION.RELEASE}
                    BRAND: ${android.os.Build.BRAND}
                    DISPLAY: ${android.os.Build.DISPLAY}
                """.trimIndent()
        } catch (e: Exception) {
            "Error getting Device INFO: ${e.message}"
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Koin must be started here, before the first use of diagnostics below; otherwise
        // injection has no module to resolve from.
        initKoin {
            androidLogger(Level.NONE)
            androidContext(applicationContext)
            modules(module)
        }

        diagnostics.appendLog(
            diagnostics.i("\nLaunch Application at ${ru.albevik.platformsuai.data.time.DataTime.getTime()}").msg,
            getDeviceSuperInfo()
        )

        // A message over 256 characters keeps characters 0..255, so a 300-character message loses
        // its last 44. The stack trace is cut the same way to 5000 characters.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            val crash = Crash(
                "release",
                "1",
                (e.message ?: "").let { if (it.length > 256) it.slice(0..255) else it },
                ru.albevik.platformsuai.data.time.DataTime.UTCTime,
                ErrorType.UI.name,
                e.stackTraceToString()
                    .let { if (it.length > 5000) it.slice(0..4999) else it },
                "1.0.1",
            )
            // The token is read at crash time, so a token refreshed during the session is the one
            // sent.
            viewModel.createCrashLog(crash, with(Utils) { applicationContext.getToken() })
            diagnostics.appendLog(
                diagnostics.e(this, e.message ?: "").msg
            )
            // The previous handler (on a phone, the one that ends the process) runs once the record has gone out.
            previousHandler?.let { previous ->
                runBlocking { withTimeoutOrNull(3000) { viewModel.crashlyticsScope.coroutineContext.job.children.forEach { it.join() } } }
                // The wait is capped at 3000 ms, so a hung upload cannot keep the crashing process
                // alive. If there was no earlier handler, nothing is chained after the log entry.
                previous.uncaughtException(t, e)
            }
        }
        // An absent "isDarkMode" key counts as false and gives light mode.
        AppCompatDelegate.setDefaultNightMode(if (getSharedPreferences("SharedPrefs", MODE_PRIVATE).getBoolean("isDarkMode",false)) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
    }

    /**
     * The value is read when the class is loaded, which is before onCreate installs the new
     * handler, so this application's own handler is never captured.
     */
    private companion object {
        /** The default handler before any application's, read once: a JVM that runs tests creates an application per test. */
        val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
    }
}
