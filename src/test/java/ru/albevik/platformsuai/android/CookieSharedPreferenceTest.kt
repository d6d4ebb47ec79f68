/*
 * Checks that cookies saved through one CookieSharedPreference are read back by fresh instances on
 * the same application context, which holds only if what is saved outlives the instance. The
 * session cookie is passed twice, and the set and size checks expect it to come back once, beside
 * the other cookie.
 */
package ru.albevik.platformsuai.android

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import io.ktor.http.Cookie
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.albevik.platformsuai.repository.CookieInterface

@RunWith(RobolectricTestRunner::class)
class CookieSharedPreferenceTest {
    @Test
    fun savedCookiesAreReadByAnotherInstance_oncePerIdenticalCookie() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val session = CookieInterface.SerializableCookie(Cookie("sessionid", "a1b2", domain = "mobile.campus.example", path = "/"))
        val csrf = CookieInterface.SerializableCookie(Cookie("csrftoken", "c3d4"))
        CookieSharedPreference(context).saveCookie(listOf(session, csrf, session))
        assertEquals(setOf(session, csrf), CookieSharedPreference(context).getAllCookie().toSet())
        assertEquals(2, CookieSharedPreference(context).getAllCookie().size)
    }
}
