package ru.albevik.platformsuai.android.ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.albevik.platformsuai.android.MainActivity
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.StartActivity
import ru.albevik.platformsuai.android.idleUntil
import ru.albevik.platformsuai.android.startMainActivity
import ru.albevik.platformsuai.android.ui.main.home.DatesAdapter
import ru.albevik.platformsuai.android.ui.main.news.NewsAdapter
import ru.albevik.platformsuai.android.ui.main.news.NewsFragment
import ru.albevik.platformsuai.data.news.Pub
import stubs.server.StandInServer

/** The shell and its five tabs, the home dashboard and the news feed, signed in as the stand-in's student (group 4031). */
@RunWith(RobolectricTestRunner::class)
class MainTest {
    /**
     * The nav host's primary navigation fragment, that is the screen shown; null while none is
     * set.
     */
    private val MainActivity.fragment: Fragment?
        get() = (supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).childFragmentManager.primaryNavigationFragment
    /**
     * Reaches the same nav host through the view binding.
     */
    private val MainActivity.destination get() = binding.container.getFragment<NavHostFragment>().navController.currentDestination?.id

    private fun <T : View> MainActivity.view(id: Int): T = findViewById(id)

    /** Taps the first date of the home strip on [isoDayOfWeek] (1 Monday … 7 Sunday). */
    private fun MainActivity.tapDate(isoDayOfWeek: Int) {
        val dates = view<RecyclerView>(R.id.recycler_dates)
        idleUntil { (dates.adapter as DatesAdapter).itemCount > 0 }
        // indexOfFirst gives the first date with that ISO weekday, in strip order.
        val position = (dates.adapter as DatesAdapter).currentList.indexOfFirst { it.dayOfWeek == isoDayOfWeek }
        dates.scrollToPosition(position)
        // findViewHolderForAdapterPosition is null until the scrolled row is laid out.
        idleUntil { dates.findViewHolderForAdapterPosition(position) != null }
        dates.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun fromTheStartSignedIn_eachOfTheFiveTabsOpens_andStopQueuesTheCacheWrite(): Unit = StandInServer().use {
        startMainActivity().use { controller ->
            controller.get().apply {
                // Home is ready once the main fragment has a view and the toolbar chip shows the
                // student's group.
                idleUntil { fragment?.view != null && view<TextView>(R.id.chip_number_group_toolbar).text == "4031" }
                assertEquals(R.id.mainFragment, destination)
                for ((tab, screen) in listOf(R.id.sub_navigation_info to R.id.infoFragment, R.id.sub_navigation_news to R.id.newsFragment,
                        R.id.sub_navigation_maps to R.id.mapsFragment, R.id.sub_navigation_profile to R.id.profileFragment)) {
                    view<View>(tab).performClick()
                    // isShown also checks the parents, so the screen must be on display, not only
                    // created.
                    idleUntil { destination == screen && fragment?.view?.isShown == true }
                }
                // The fab leads back to the home destination.
                view<View>(R.id.fab).performClick()
                idleUntil { destination == R.id.mainFragment }
            }
            // Counts WorkManager's work tagged "database"; comparing the count before and after
            // stop shows whether stop queued one more.
            val queued = { WorkManager.getInstance(ApplicationProvider.getApplicationContext()).getWorkInfosByTag("database").get().size }
            val before = queued()
            // Stop follows pause, as in the lifecycle; the check expects exactly one cache write
            // to be queued.
            controller.pause().stop()
            assertEquals(before + 1, queued())
        }
    }

    @Test
    fun sessionGuardSendsAUserWithoutDataBackToStart() {
        // With no sign-in data, MainActivity finishes itself at setup and starts StartActivity.
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            assertTrue(controller.get().isFinishing)
            assertEquals(StartActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun homeShowsTheDaysLessonsAndTheLatestNews(): Unit = StandInServer().use {
        startMainActivity().use { controller ->
            controller.get().apply {
                val news = view<RecyclerView>(R.id.recycler_news_small)
                // Five small news items and the group chip mean the home data has loaded.
                idleUntil { news.adapter!!.itemCount == 5 && view<TextView>(R.id.chip_number_group).text == "4031" }
                tapDate(1)
                val lessons = view<RecyclerView>(R.id.recycler_events)
                idleUntil { lessons.isShown && lessons.childCount == 2 }
                assertEquals("Математический анализ", lessons.getChildAt(0).findViewById<TextView>(R.id.text_name_event).text)
                // The all-news button leads to the news screen.
                view<View>(R.id.button_go_to_all_news).performClick()
                idleUntil { fragment is NewsFragment }
            }
        }
    }

    @Test
    fun aDayWithoutLessonsShowsTheWeekendLayout(): Unit = StandInServer().use {
        startMainActivity().use { controller ->
            controller.get().apply {
                // Sunday has no lessons, so the error text shows and the lesson list is GONE.
                tapDate(7)
                idleUntil { findViewById<View>(R.id.text_error_desc)?.isShown == true }
                assertEquals(View.GONE, view<View>(R.id.recycler_events).visibility)
            }
        }
    }

    @Test
    fun newsFeedPagesOnScroll_likesFromTheList_andOpensTheLikes(): Unit = StandInServer().use {
        startMainActivity().use { controller ->
            controller.get().apply {
                view<View>(R.id.sub_navigation_news).performClick()
                idleUntil { (fragment as? NewsFragment)?.view != null }
                val list = fragment!!.requireView() as RecyclerView
                // Reads the publications held by the list's differ, leaving out items of other
                // kinds.
                val pubs = { (list.adapter as NewsAdapter).asyncDiffer.current().filterIsInstance<Pub>() }
                // The first page holds 10 publications.
                idleUntil { pubs().size == 10 }
                // A scroll far past the end loads the next page: 3 more, 13 in all.
                list.scrollBy(0, 100_000)
                idleUntil { pubs().size == 13 }
                list.scrollToPosition(0)
                idleUntil { list.findViewHolderForAdapterPosition(0) != null }
                val like = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.image_like_new) }
                // The count before the tap; the like must raise it by one and activate the icon.
                val count = pubs().first().likePagination.count
                assertFalse(like().isActivated)
                like().performClick()
                idleUntil { pubs().first().likePagination.count == count + 1 && like().isActivated }
                // the likes list, full screen: the bottom bar slides away
                list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.text_like_new).performClick()
                // The likes screen hides the bottom bar by moving it down, so its translationY
                // becomes positive.
                idleUntil { destination == R.id.likeListFragment && view<View>(R.id.containerBottomNavigationView).translationY > 0 }
            }
        }
    }
}
