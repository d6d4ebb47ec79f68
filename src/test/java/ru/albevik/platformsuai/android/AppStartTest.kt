package ru.albevik.platformsuai.android

import androidx.fragment.app.FragmentContainerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.albevik.platformsuai.android.tools.network.ConnectivityLiveData
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.postman.BuildConfigInterface
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.CookieInterface
import ru.albevik.platformsuai.viewModels.CrashlyticsViewModel

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun applicationStartsKoin_andStartActivityComesUp() {
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is CalendarApplication)
        val koin = GlobalContext.get()
        val postman = koin.get<Postman>()
        assertSame(koin.get<CookieInterface>(), postman.cookieInterface)
        assertSame(koin.get<BuildConfigInterface>(), postman.buildConfigInterface)
        assertEquals("1.0.1", postman.buildConfigInterface.nameVersion)
        koin.get<CrashlyticsViewModel>()
        koin.get<Logging>()
        koin.get<ConnectivityLiveData>()

        Robolectric.buildActivity(StartActivity::class.java).setup().use { controller ->
            val content = controller.get().findViewById<FragmentContainerView>(R.id.container_start)
            assertTrue(content.isAttachedToWindow)
        }
    }
}
