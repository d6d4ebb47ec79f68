/*
 * Exercises the profile tab, the settings reached from the app bar, feedback, switching the
 * personal account, logout and the uncaught-exception handler. Each test starts from MainActivity
 * signed in against a StandInServer. signedIn opens the server and the activity with use, hands
 * both to the test body and closes them afterwards; the server is passed in so tests can inspect
 * what it received, such as avatars, feedback records and crash records. click and settings idle
 * the main looper after each action, while idleUntil polls for results that arrive off the main
 * thread. pickAndCrop simulates choosing an image by answering, in turn, the two activities the
 * app starts.
 */
package ru.albevik.platformsuai.android.ui

import android.app.Activity
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.theartofdev.edmodo.cropper.CropImageActivity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.albevik.platformsuai.android.MainActivity
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.STUDENT
import ru.albevik.platformsuai.android.StartActivity
import ru.albevik.platformsuai.android.TEACHER
import ru.albevik.platformsuai.android.idleUntil
import ru.albevik.platformsuai.android.startMainActivity
import ru.albevik.platformsuai.repository.authorization.AuthorizationRepository
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.NewTimetableViewModel
import ru.albevik.platformsuai.viewModels.NewsViewModel
import ru.albevik.platformsuai.viewModels.UserDataViewModel
import stubs.server.StandInServer
import stubs.server.feedbackRecords
import java.io.File

/** The profile tab and the app-bar settings (J13, J24–J28) and crash reports (J30), from a signed-in start. */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest {
    /**
     * A getter read on each use, because a test may stop Koin and have the application start it
     * again.
     */
    private val koin get() = GlobalContext.get()
    /**
     * Runs every task queued on the main looper at this moment. It does not wait for background
     * work, which is why network results are polled with idleUntil.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Idles after the click, so any navigation or UI update the click posted has run before the
     * next line.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    /**
     * getChildAt counts only attached children, so i has to be a row that is on screen now.
     */
    private fun RecyclerView.row(i: Int, id: Int) = getChildAt(i).findViewById<View>(id)

    /** Answers the image picker the screen started, then runs the cropper on the image and hands its result back. */
    private fun pickAndCrop(activity: Activity, image: File) {
        // The first activity started for a result is the picker; it is answered with the file's
        // Uri, as if the user had chosen it.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        idle()
        // Receiving the picked image makes the app start the cropper, so its intent can only be
        // taken after that result has been delivered and the looper idled.
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        // The cropper activity is really created with that intent, and the result code and data it
        // records are handed back to the app, as if the crop had been confirmed.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop).create().get()
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        idle()
    }

    /** Runs [test] on MainActivity as the app's start leaves it, signed in as [username], the stand-in up. */
    private fun signedIn(username: String = STUDENT, test: (MainActivity, StandInServer) -> Unit) =
        StandInServer().use { server -> startMainActivity(username).use { test(it.get(), server) } }

    /**
     * The settings screen opens from an options menu item, and the looper is idled so the fragment
     * is shown before the test goes on.
     */
    private fun settings(activity: MainActivity) = shadowOf(activity).clickMenuItem(R.id.settingsFragment).also { idle() }

    @Test
    fun profile_showsTheUser_uploadsAPickedPhoto_andListsTheBookmarks() = signedIn { activity, server ->
        activity.click(R.id.sub_navigation_profile)
        // The name fills in once user data has loaded; the four fields are then read in one list
        // so one assertion shows them all.
        idleUntil { activity.text(R.id.text_name_user).isNotEmpty() }
        assertEquals(listOf("Анна Петрова", "4031", "ИИС", "09.03.01"),
            listOf(R.id.text_name_user, R.id.text_number_group, R.id.text_short_name_faculty, R.id.text_short_name_speciality).map { activity.text(it) })
        // A few bytes are enough, because only the bytes the server receives are compared with the
        // file.
        val image = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(9, 8, 7)) }
        // The first click on this button starts editing; the second click on the same button after
        // the crop finishes the edit, and that is what uploads the photo.
        activity.click(R.id.button_edit_profile)
        activity.click(R.id.button_change_image)
        pickAndCrop(activity, image)
        activity.click(R.id.button_edit_profile)
        val photo = koin.get<UserDataViewModel>().dataUserWithPhotoData
        // The upload result comes through the view model's flow; once the avatar has a filename,
        // the server's avatars map is looked up by that name.
        idleUntil { photo.value.data?.user?.avatar?.filename != null }
        assertArrayEquals(image.readBytes(), server.avatars[photo.value.data!!.user.avatar!!.filename])
        // cancelling an edit uploads nothing
        activity.click(R.id.button_edit_profile)
        activity.click(R.id.button_cancel_edit_profile)
        // After cancelling, the button reads edit again and the server still holds only the one
        // avatar uploaded before.
        assertEquals(listOf(activity.getString(R.string.edit), 1), listOf(activity.text(R.id.button_edit_profile), server.avatars.size))
        // nor does an edit finished after it with no new photo
        server.avatars.clear()
        activity.click(R.id.button_edit_profile)
        activity.click(R.id.button_edit_profile)
        // When nothing is sent there is no result to poll for, so the test waits a fixed second
        // and idles before checking that no upload arrived.
        Thread.sleep(1000)
        idle()
        assertEquals(0, server.avatars.size)
        // Tapping the profile image opens a dialog, which is dismissed so it does not cover the
        // steps that follow.
        activity.click(R.id.image_profile)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        activity.click(R.id.button_bookmarks)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_bookmarks)
        idleUntil { list.childCount == 2 }
        assertEquals(listOf("Открыт приём заявок на стипендии", "Лаборатория робототехники набирает студентов"),
            (0..1).map { (list.row(it, R.id.text_title_new) as TextView).text.toString() })
        // The like on the second bookmark, post 2, is checked through NewsViewModel's likes state:
        // one like, given by this user.
        list.row(1, R.id.image_like_new).performClick()
        val likes = koin.get<NewsViewModel>().likesFlow
        idleUntil { likes.value.likes[2]?.run { count == 1 && selfContext.self } == true }
        // Tapping the first bookmark opens the article, with newsId 1 among its back stack
        // arguments.
        list.getChildAt(0).performClick()
        idle()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).navController
        assertEquals(listOf(R.id.detailNewsFragment, 1), listOf(nav.currentDestination?.id, nav.currentBackStackEntry?.arguments?.getInt("newsId")))
    }

    @Test
    fun settings_storeTheSwitches_openAbout_andTheDarkThemeOutlivesARestart() = signedIn { activity, _ ->
        settings(activity)
        // After card_3 is clicked, the three notification keys read false, true and false; a key
        // that is missing also reads false, the default given.
        activity.click(R.id.card_3)
        val prefs = activity.getSharedPreferences("SharedPrefs", MODE_PRIVATE)
        assertEquals(listOf(false, true, false),
            listOf("isAllNotifications", "isGroupNotifications", "isUniversityNotification").map { prefs.getBoolean(it, false) })
        activity.click(R.id.button_additional_info)
        // The about screen shows the version and two contact rows, and its vk item starts an
        // activity that views the given address.
        assertEquals("1.0.1", activity.text(R.id.version))
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.recycler_contacts).childCount)
        activity.click(R.id.vk)
        assertEquals("https://vk.com/example_university/", shadowOf(activity).nextStartedActivity.dataString)

        // Back leaves the about screen for the settings, where card_1 is found.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        activity.click(R.id.card_1)
        // The dark theme is both stored under isDarkMode and applied at once as the default night
        // mode.
        assertEquals(listOf(true, AppCompatDelegate.MODE_NIGHT_YES), listOf(prefs.getBoolean("isDarkMode", false), AppCompatDelegate.getDefaultNightMode()))
        // a restart: the process comes up in the system's mode and the application starts again
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // Koin is stopped first because startKoin refuses to start while a context is already
        // running; onCreate then has to read the stored preference and set night mode yes again.
        stopKoin()
        activity.application.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun feedback_sendsMessageThemeScreenshotAndLog_butNothingWithoutAMessageOrATheme() = signedIn { activity, server ->
        settings(activity)
        activity.click(R.id.button_feedback)
        val theme = activity.findViewById<TextInputLayout>(R.id.container_edit_text_theme_feedback)
        val message = activity.findViewById<TextInputLayout>(R.id.container_edit_text_message)
        message.editText!!.setText("Не открывается карта")
        // A message but no theme: only the theme field gets an error.
        activity.click(R.id.button_send_feedback)
        assertEquals(listOf("Выберите тему обращения", null), listOf(theme.error, message.error))
        // The dropdown's item click listener is called directly with position 1, and the server
        // later receives the theme as "1".
        activity.findViewById<AutoCompleteTextView>(R.id.edit_text_theme_feedback).run { onItemClickListener.onItemClick(null, this, 1, 1) }
        message.editText!!.setText("")
        activity.click(R.id.button_send_feedback)
        // With a theme chosen but the message emptied, the theme error is gone and only the
        // message field has one.
        assertEquals(listOf(null, "Введите сообщение обращения"), listOf(theme.error, message.error))

        message.editText!!.setText("Не открывается карта")
        val image = File.createTempFile("screen", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // The attach button starts the same picker-then-cropper sequence as the profile photo.
        activity.click(R.id.button_attach_file)
        pickAndCrop(activity, image)
        activity.click(R.id.button_send_feedback)
        // The record arrives asynchronously. single then fails if there is more than one, so it
        // also shows that the two refused attempts sent nothing.
        idleUntil { server.feedbackRecords.isNotEmpty() }
        val feedback = server.feedbackRecords.single()
        // The multipart request carries the user id, the message, the theme as its index text and
        // a log file named logs.log.
        assertEquals(listOf(202, "Не открывается карта", "1", "logs.log"),
            listOf(feedback.userId, feedback.parts.getValue("message").text, feedback.parts.getValue("theme").text, feedback.parts.getValue("log").filename))
        assertArrayEquals(image.readBytes(), feedback.parts.getValue("screenshot").bytes)
        // copyOf(100) takes the first 100 bytes of each array, padding with zeros when shorter, so
        // only the start of the log file is compared with the uploaded part.
        assertArrayEquals(File(activity.cacheDir, "logs.log").readBytes().copyOf(100), feedback.parts.getValue("log").bytes.copyOf(100))
    }

    @Test
    fun switchingThePersonalAccount_storesIt_andItsGroupReachesTheTimetableAndTheChip() = signedIn(TEACHER) { activity, _ ->
        settings(activity)
        activity.click(R.id.button_change_personal_area)
        // The list of accounts is inside a dialog, so it is reached through ShadowDialog.
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_personal_area)
        idleUntil { list.childCount == 2 }
        // Only the second row, the account now in use, is marked as current.
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { list.row(it, R.id.image_current_account).visibility })
        list.getChildAt(0).performClick()
        idle()
        // Choosing the first row stores its index, 0, under positionStudent.
        assertEquals(0, activity.getSharedPreferences("userData", MODE_PRIVATE).getInt("positionStudent", -1))
        val timetable = koin.get<NewTimetableViewModel>()
        // The chosen account's group, 4032, has to reach both the timetable view model and the
        // toolbar chip.
        idleUntil { timetable.getLiveDataGroup().value?.groupId == 4032 }
        idleUntil { activity.text(R.id.chip_number_group_toolbar) == "4032" }
        // and back to his teacher account
        list.getChildAt(1).performClick()
        idleUntil { activity.text(R.id.chip_number_group_toolbar) == "Иванов И. С." }
    }

    @Test
    fun logout_endsTheSession_andTheStandInRefusesTheOldToken() = signedIn { activity, _ ->
        val token = activity.getSharedPreferences("userData", MODE_PRIVATE).getString("token", null)!!
        settings(activity)
        activity.click(R.id.logout_title)
        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Logout finishes this activity and empties the whole userData preferences, not just the
        // login flag.
        assertTrue(activity.isFinishing && activity.getSharedPreferences("userData", MODE_PRIVATE).all.isEmpty())
        val users = koin.get<UserDataViewModel>()
        // The user data is reset to Loading once the session ends.
        idleUntil { users.dataUserLiveData.value is Resource.Loading }
        // Loading the user with the old token now gets 400, so the server dropped the session as
        // well.
        assertEquals(400, runBlocking { koin.get<AuthorizationRepository>().loadUser(token) }.status)
    }

    @Test
    fun anUncaughtException_sendsACrashRecordCutToSize_andIsLogged() = signedIn { activity, server ->
        val message = "сбой ".repeat(100)
        // The handler the app installed is called directly. The cause carries 6000 characters, so
        // the stack trace runs past the 5000 the record keeps.
        Thread.getDefaultUncaughtExceptionHandler()!!
            .uncaughtException(Thread.currentThread(), IllegalStateException(message, RuntimeException("x".repeat(6000))))
        // Only records with error_type UI are looked at, so any other crash records on the server
        // do not affect the check.
        idleUntil { server.crashRecords.any { it.getValue("error_type").jsonPrimitive.content == "UI" } }
        val record = server.crashRecords.single { it.getValue("error_type").jsonPrimitive.content == "UI" }.mapValues { it.value.jsonPrimitive.content }
        // user_id arrives as the string 202, because every field is read as its JSON primitive's
        // content.
        assertEquals(listOf(message.take(256), 5000, "202"), listOf(record["desc"], record["stacktrace"]?.length, record["user_id"]))
        // The crash message is also written to logs.log in the cache dir, the file that feedback
        // attaches.
        idleUntil { File(activity.cacheDir, "logs.log").readText().contains(message) }
    }
}
