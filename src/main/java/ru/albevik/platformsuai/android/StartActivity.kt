/*
 * Start screen that logs its creation, locks itself to sensor-driven portrait and inflates
 * activity_start; goToMainActivity logs, then opens MainActivity.
 */
package ru.albevik.platformsuai.android

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import ru.albevik.platformsuai.logging.Logging

class StartActivity : AppCompatActivity() {

    private val diagnostics: Logging by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onCreate").msg)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        setContentView(R.layout.activity_start)
    }

    fun goToMainActivity() {
        diagnostics.appendLog(diagnostics.i(this, "goToMainActivity").msg)
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing drops this screen from the back stack, so pressing Back in MainActivity leaves
        // the app instead of returning here.
        finish()
    }

}
