/*
 * Runs StartActivity against a StandInServer, through the splash, the onboarding pages and the
 * login form. It checks what a login or a stored session leaves in the userData preferences and
 * whether MainActivity is started. toLogin walks from the splash through the onboarding pager to
 * the form, and logIn fills in the form and submits it; the login tests call them in that order.
 * Tests that begin with a stored session set the preferences before launchStart, through signIn or
 * directly, because the splash reads them when it starts.
 */
package ru.albevik.platformsuai.android.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.albevik.platformsuai.android.MainActivity
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.STUDENT
import ru.albevik.platformsuai.android.StartActivity
import ru.albevik.platformsuai.android.destination
import ru.albevik.platformsuai.android.idleUntil
import ru.albevik.platformsuai.android.launchStart
import ru.albevik.platformsuai.android.signIn
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.NewTimetableViewModel
import ru.albevik.platformsuai.viewModels.UserDataViewModel
import stubs.server.StandInServer

/** The start: splash, onboarding and login, from StartActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Taken from the application context, so the preferences can still be checked after the
     * activity has closed.
     */
    private val prefs get() = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("userData", Context.MODE_PRIVATE)

    /** From the splash (no stored login) through the five onboarding pages to the login. */
    private fun StartActivity.toLogin() {
        // With no stored login, the splash goes to onboarding.
        idleUntil { destination() == R.id.onBoardingFragment }
        val pager = findViewById<ViewPager2>(R.id.viewpager_on_boarding)
        val button = findViewById<TextView>(R.id.button_start_authorization)
        for (page in 1..4) {
            button.performClick()
            // Each click moves one page on; pages 1 to 3 show Далее and the last, page 4, shows
            // Полетели!, after which a fifth click leaves onboarding.
            idleUntil { pager.currentItem == page && button.text == (if (page == 4) "Полетели!" else "Далее") }
        }
        button.performClick()
        // The form counts as ready once its login field exists.
        idleUntil { findViewById<View>(R.id.edittext_login) != null }
    }

    private fun StartActivity.logIn(login: String, password: String) {
        // The text is set directly rather than typed, so no key events are involved.
        findViewById<TextView>(R.id.edittext_login).text = login
        findViewById<TextView>(R.id.edittext_password).text = password
        findViewById<View>(R.id.button_enter).performClick()
    }

    @Test
    fun onboardingPagesLeadToTheLogin(): Unit = StandInServer().use {
        launchStart().use { it.get().toLogin() }
    }

    @Test
    fun loginStoresTheSessionAndOpensMainActivity(): Unit = StandInServer().use {
        launchStart().use { controller ->
            controller.get().apply {
                toLogin()
                // The spaces around login and password show that both are trimmed: the stored
                // username is petrova.
                logIn("  petrova ", " petrova-pass-2  ")
                idleUntil { shadowOf(this).nextStartedActivity?.component?.className == MainActivity::class.java.name }
            }
        }
        // Read after the activity closed: logged in, the trimmed username, and the token the
        // server returned.
        assertEquals(listOf(true, "petrova", "tok-petrova-2b8e41"),
            listOf(prefs.getBoolean("isLogin", false), prefs.getString("username", ""), prefs.getString("token", "")))
    }

    @Test
    fun wrongPasswordMarksBothFields_andEditingClearsThem(): Unit = StandInServer().use {
        launchStart().use { controller ->
            controller.get().apply {
                toLogin()
                // Another account's password counts as wrong for this login.
                logIn("petrova", "ivanov-pass-1")
                val fields = listOf(R.id.container_edittext_login, R.id.container_edittext_password).map { findViewById<TextInputLayout>(it) }
                // Both fields get an error from one failed attempt, the screen stays on
                // authorization and no login is stored.
                idleUntil { fields.all { it.error != null } }
                assertEquals(R.id.authorizationFragment, destination())
                assertFalse(prefs.getBoolean("isLogin", false))
                // Changing only the password clears the errors on both fields.
                findViewById<TextView>(R.id.edittext_password).text = "petrova-pass-2"
                assertEquals(listOf(null, null), fields.map { it.error })
            }
        }
    }

    @Test
    fun storedLoginLoadsTheUserAndOpensMainActivity(): Unit = StandInServer().use {
        // A stored session before the start makes the splash skip onboarding.
        signIn(STUDENT)
        launchStart().use { controller ->
            idleUntil { shadowOf(controller.get()).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        }
        val user = GlobalContext.get().get<UserDataViewModel>().dataUserLiveData.value
        // The user has already loaded by the time MainActivity starts; 202 is the id of the
        // STUDENT account.
        assertEquals(202, (user as Resource.Success).data.userId)
        // The group, 4031, reaches the timetable view model after the activity starts, so it is
        // polled.
        idleUntil { GlobalContext.get().get<NewTimetableViewModel>().getLiveDataGroup().value?.groupId == 4031 }
    }

    @Test
    fun invalidStoredTokenLogsOutAndLeadsToOnboarding(): Unit = StandInServer().use {
        // commit writes synchronously, so the splash sees this token as soon as it starts.
        prefs.edit().putBoolean("isLogin", true).putString("token", "tok-expired").commit()
        launchStart().use { controller ->
            idleUntil { controller.get().destination() == R.id.onBoardingFragment }
            // No activity is started, and the stored login flag ends up cleared.
            assertNull(shadowOf(controller.get()).nextStartedActivity)
        }
        assertFalse(prefs.getBoolean("isLogin", false))
    }
}
