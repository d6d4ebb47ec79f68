/*
 * Drives MainActivity's news screens under Robolectric against a StandInServer. It covers the tag
 * filter sheet, the article screen, the list of who liked a post, and how a like or a view made in
 * an article reaches the feed. Each test opens the server and the activity with use, so both close
 * when the test ends. The tests work through small extensions on MainActivity that find the nav
 * host, the current destination and the feed's RecyclerView. Anything that loads asynchronously is
 * waited for with idleUntil and a condition, so the screen is polled until it reaches the expected
 * state rather than asserted at once.
 */
package ru.albevik.platformsuai.android.ui

import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.smarteist.autoimageslider.SliderView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.albevik.platformsuai.android.MainActivity
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.idleUntil
import ru.albevik.platformsuai.android.signIn
import ru.albevik.platformsuai.android.startMainActivity
import ru.albevik.platformsuai.android.ui.main.filter.FilterFragment
import ru.albevik.platformsuai.android.ui.main.news.NewsAdapter
import ru.albevik.platformsuai.android.ui.main.news.NewsFragment
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.data.news.tags.TagFilter
import ru.albevik.platformsuai.repository.news.NewsRepository
import stubs.server.StandInServer

/** The news screens (tag filter, article, who liked a post), signed in as the stand-in's student. */
@RunWith(RobolectricTestRunner::class)
class NewsScreensTest {
    /**
     * The cast throws if the container holds any other fragment, so these helpers only work once
     * MainActivity has set up its navigation host.
     */
    private val MainActivity.navHost get() = supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
    /**
     * Null before the graph has a destination; tests compare it with R.id destinations to know
     * which screen is up.
     */
    private val MainActivity.destination get() = navHost.navController.currentDestination?.id
    /**
     * The news list is the NewsFragment's root view itself. Both safe casts give null while
     * another tab is primary, so conditions that poll this stay false instead of throwing.
     */
    private val MainActivity.feed get() = (navHost.childFragmentManager.primaryNavigationFragment as? NewsFragment)?.view as? RecyclerView
    /**
     * Post ids in the order the adapter's differ holds them, keeping only Pub items so other kinds
     * of row are skipped, and null until feed and list exist. Comparing with a list such as
     * listOf(3, 5, 9) checks both which posts are shown and their order.
     */
    private fun MainActivity.pubIds() = (feed?.adapter as? NewsAdapter)?.asyncDiffer?.current()?.filterIsInstance<Pub>()?.map { it.pubId }
    /**
     * The caller names the view type at the call site, as in view<TextView>(id), instead of
     * casting the result.
     */
    private fun <T : View> MainActivity.view(id: Int): T = findViewById(id)
    /**
     * Null rather than an exception when the view is not in the current layout, so conditions can
     * poll screens that are not shown yet.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView?>(id)?.text?.toString()

    private fun MainActivity.openFeed() {
        // The news tab is reached through its bottom navigation item, not by navigating in code.
        view<View>(R.id.sub_navigation_news).performClick()
        // Ten posts is the unfiltered feed in these tests; later waits use that size to tell the
        // whole feed from a filtered one.
        idleUntil { pubIds()?.size == 10 }
    }

    /** The feed's row of post [id], scrolled into view. */
    private fun MainActivity.row(id: Int): View {
        // Waits until the post is loaded before taking its index, so indexOf cannot give -1 here.
        idleUntil { pubIds()?.contains(id) == true }
        val position = pubIds()!!.indexOf(id)
        // RecyclerView binds holders only near the viewport, and findViewHolderForAdapterPosition
        // returns null for a position that is not laid out. So the list is scrolled first, then
        // polled until the holder exists.
        feed!!.scrollToPosition(position)
        idleUntil { feed?.findViewHolderForAdapterPosition(position) != null }
        return feed!!.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun MainActivity.openArticle(id: Int) {
        row(id).performClick()
        // Waiting on non-empty content as well as the destination makes sure the article body has
        // been filled in, not only that navigation happened.
        idleUntil { destination == R.id.detailNewsFragment && !text(R.id.text_content_new).isNullOrEmpty() }
    }

    @Test
    fun tagsChosenInTheFilterSheetFilterTheFeed(): Unit = StandInServer().use {
        startMainActivity().use { controller ->
            controller.get().apply {
                openFeed()
                // The filter sheet opens from an options menu item, not from a view in the layout.
                shadowOf(this).clickMenuItem(R.id.filterFragment2)
                // A lambda rather than a value, because the sheet's fragment and view exist only
                // after the menu click and are looked up again at each step.
                val sheet = { navHost.childFragmentManager.fragments.filterIsInstance<FilterFragment>().firstOrNull()?.view }
                // Thirteen rows is the filter list at full size, before any search text is typed.
                idleUntil { sheet()?.findViewById<RecyclerView>(R.id.recycler_filters)?.adapter?.itemCount == 13 }
                // the search keeps a category's name above the tags that match
                sheet()!!.findViewById<EditText>(R.id.input_text_text_filter).setText("волей")
                val filters = sheet()!!.findViewById<RecyclerView>(R.id.recycler_filters)
                // The typed text narrows the list to two rows, which are checked in order: the
                // category header first, then the one matching tag.
                idleUntil { filters.childCount == 2 }
                assertEquals("Жизнь вуза", (filters.getChildAt(0) as TextView).text)
                // Tapping the tag row applies it, and the feed must then hold exactly posts 3, 5
                // and 9, in that order.
                filters.getChildAt(1).performClick()
                idleUntil { pubIds() == listOf(3, 5, 9) }
                // the chosen tag is a chip: tapped, it goes and the feed is whole again
                val chosen = sheet()!!.findViewById<RecyclerView>(R.id.recycler_recent_filters)
                idleUntil { chosen.childCount == 1 }
                assertEquals("Волейбол", (chosen.getChildAt(0) as TextView).text)
                chosen.getChildAt(0).performClick()
                // Both parts are polled together, because the feed refilling to ten posts and the
                // chip disappearing need not happen at the same moment.
                idleUntil { pubIds()?.size == 10 && chosen.childCount == 0 }
            }
        }
    }

    @Test
    fun anArticleShowsThePost_itsPhotosFullScreen_andTakesABookmark_butLoadsNothingOffline(): Unit = StandInServer().use {
        // The returned token is used later to ask the repository directly whether the bookmark was
        // stored.
        val token = signIn()
        startMainActivity().use { controller ->
            controller.get().apply {
                openFeed()
                openArticle(3)
                assertEquals("Турнир по волейболу среди факультетов", view<TextView>(R.id.text_title_new_detail).text)
                assertEquals("25.09.2024 10:03", view<TextView>(R.id.text_date_time_detail).text)
                // Read as Spanned so the style spans can be inspected, not only the characters.
                val content = view<TextView>(R.id.text_content_new).text as Spanned
                assertTrue(content.startsWith("Коротко: турнир по волейболу среди факультетов.\n\nТурнир по волейболу среди факультетов."))
                // the abstract is bold to its last character
                assertEquals("Коротко: турнир по волейболу среди факультетов.".length,
                    content.getSpans(0, content.length, StyleSpan::class.java).first { content.getSpanStart(it) == 0 }.let { content.getSpanEnd(it) })
                // the post's tags come with its own resources, which may follow the feed's row
                idleUntil { (view<RecyclerView>(R.id.recycler_filters_detail).adapter as ListAdapter<*, *>).currentList
                    .map { (it as TagFilter).title } == listOf("Студентам", "Новости", "Волейбол") }
                // the title image and the post's two photos in the slider; one tapped opens them full screen
                val slider = view<SliderView>(R.id.image_slider)
                // The pager adapter fills asynchronously, so its count is polled. The click below
                // goes to the first image_gallery_photo found inside the slider.
                idleUntil { slider.sliderPager.adapter?.count == 3 }
                slider.findViewById<View>(R.id.image_gallery_photo).performClick()
                // The full-screen viewer is a dialog, so it is reached through ShadowDialog rather
                // than the activity's views; its overlay delete button closes it.
                val viewer = ShadowDialog.getLatestDialog()
                assertTrue(viewer.isShowing)
                viewer.findViewById<View>(R.id.posterOverlayDeleteButton).performClick()
                assertFalse(viewer.isShowing)

                view<View>(R.id.button_add_bookmark).performClick()
                // Taken from the Koin container the app started, so the check reads through the
                // same repository setup the app uses.
                val news = GlobalContext.get().get<NewsRepository>()
                // getIsFavorite suspends, so runBlocking calls it again on each poll until the
                // server reports post 3 as a favourite for this token.
                idleUntil { runBlocking { news.getIsFavorite(3, token).data?.fav } == true }

                view<View>(R.id.button_back).performClick()
                idleUntil { destination == R.id.newsFragment }
                // With no active network info the device counts as offline from here on, so the
                // next article has to be shown from what the feed already holds.
                shadowOf(applicationContext.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
                row(5).performClick()
                // the post as the feed has it, but no photos
                idleUntil { ShadowToast.getTextOfLatestToast() == "No network" && text(R.id.text_title_new_detail) == "Итоги спартакиады" }
                // A null adapter shows the slider was never given any images.
                assertEquals(null, view<SliderView>(R.id.image_slider).sliderPager.adapter)
            }
        }
    }

    @Test
    fun theLikesCountOpensWhoLiked_pagedOn(): Unit = StandInServer().use {
        startMainActivity().use { controller ->
            controller.get().apply {
                openFeed()
                // The like count view is found once and kept, and its text is polled because the
                // count can arrive after the row is bound.
                val count = row(8).findViewById<TextView>(R.id.text_like_new)
                idleUntil { count.text == "12 нравится" }
                count.performClick()
                // Both checks are needed: the destination changes before the fragment's view, and
                // the list inside it, exist.
                idleUntil { destination == R.id.likeListFragment && findViewById<RecyclerView?>(R.id.recyclerViewLike) != null }
                val likes = view<RecyclerView>(R.id.recyclerViewLike)
                // under Robolectric the long list's fading scroll bar redraws it without end: the main looper never idles
                (likes.parent.parent as View).isVerticalScrollBarEnabled = false
                // Twelve entries matches the 12 likes shown on the feed row for post 8.
                idleUntil { likes.adapter!!.itemCount == 12 }
                assertEquals("Иван Иванов", likes.getChildAt(0).findViewById<TextView>(R.id.name_user).text)
                // The last of the twelve entries is bound only after scrolling, which shows the
                // list holds every liker, not just those that fit on screen.
                likes.scrollToPosition(11)
                idleUntil { likes.findViewHolderForAdapterPosition(11) != null }
                assertEquals("Дарья Волкова", likes.findViewHolderForAdapterPosition(11)!!.itemView.findViewById<TextView>(R.id.name_user).text)
            }
        }
    }

    @Test
    fun aLikeInTheArticleShowsInTheFeed_itsViewCountsOnce_andItsTagChipFiltersTheFeed(): Unit = StandInServer().use {
        startMainActivity().use { controller ->
            controller.get().apply {
                // opened from the home dashboard's latest news
                val latest = view<RecyclerView>(R.id.recycler_news_small)
                // The dashboard's latest-news list holds five items; position 2, the third, is the
                // post whose title is checked below.
                idleUntil { latest.adapter!!.itemCount == 5 }
                latest.scrollToPosition(2)
                idleUntil { latest.findViewHolderForAdapterPosition(2) != null }
                latest.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
                idleUntil { destination == R.id.detailNewsFragment && text(R.id.text_title_new_detail) == "Турнир по волейболу среди факультетов" }
                // The like is given here, in the article, and is looked for later on the feed row.
                view<View>(R.id.fab_add_like).performClick()
                val chips = view<RecyclerView>(R.id.recycler_filters_detail)
                // Three chips for the post's three tags; the click goes to the one reading
                // Волейбол, wherever it sits among them.
                idleUntil { chips.childCount == 3 }
                (0 until 3).map { chips.getChildAt(it) }.first { (it as TextView).text == "Волейбол" }.performClick()
                // the news tab, showing that tag's posts
                idleUntil { destination == R.id.newsFragment && pubIds() == listOf(3, 5, 9) }
                // The row shows 3 likes, which includes the one given in the article.
                idleUntil { row(3).findViewById<TextView>(R.id.text_like_new).text == "3 нравится" }
                // A view count of 1 from opening the article once.
                assertEquals("1", row(3).findViewById<TextView>(R.id.text_view_new).text)
                // opened again, the article is not counted again
                openArticle(3)
                view<View>(R.id.button_back).performClick()
                idleUntil { destination == R.id.newsFragment }
                // After reopening, the row still shows 1, and getViews asked straight from the
                // repository agrees, so the second opening recorded no further view.
                assertEquals("1", row(3).findViewById<TextView>(R.id.text_view_new).text)
                assertEquals(1, runBlocking { GlobalContext.get().get<NewsRepository>().getViews("3") }.data!!.count)
            }
        }
    }
}
