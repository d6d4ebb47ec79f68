/*
 * Tests NewsViewModel against StandInServer: the paged feed, a tag filter and the feed's offline
 * copy in Realm; likes that page and toggle; and bookmarks. A token is written to the userData
 * preferences before each view model is taken from Koin. Flows are collected on an IO scope, which
 * is cancelled after each test, so the test thread can poll their latest value.
 */
package ru.albevik.platformsuai.viewModels

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import dev.icerock.moko.mvvm.ResourceState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.robolectric.RobolectricTestRunner
import ru.albevik.platformsuai.android.await
import ru.albevik.platformsuai.data.PagingItem
import ru.albevik.platformsuai.data.authorization.UserWithPhoto
import ru.albevik.platformsuai.data.news.LikeItem
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.data.news.tags.Tag
import ru.albevik.platformsuai.di.newsModule
import ru.albevik.platformsuai.repository.news.NewsRepository
import stubs.server.StandInServer
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class NewsViewModelTest {
    private val token = "tok-ivanov-7f3a9c"
    private val scope = CoroutineScope(Dispatchers.IO)

    @After
    fun cancel() = scope.cancel()

    private fun newsViewModel(): NewsViewModel {
        // commit writes synchronously, unlike apply, so the token is stored before the view model
        // is obtained.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("userData", Context.MODE_PRIVATE)
            .edit().putString("token", token).commit()
        return GlobalContext.get().get()
    }

    /** The last value [flow] gave. */
    private fun <T> latest(flow: Flow<T>): () -> T? = AtomicReference<T>().also { last ->
        scope.launch { flow.collect { last.set(it) } }
    }::get

    /**
     * Gives the pub ids once the state holds exactly n Pub items. Other PagingItems are skipped.
     */
    private fun pubIds(state: () -> ResourceState<List<PagingItem>, String>?, n: Int) =
        await { state()?.dataValue()?.filterIsInstance<Pub>()?.map { it.pubId }?.takeIf { it.size == n } }

    @Test
    fun feedPagesToItsEnd_aChosenTagFiltersIt_andRealmGivesItBackOffline() = StandInServer().use { server ->
        val vm = newsViewModel()
        val state = latest(vm.state)
        vm.loadData()
        // Page 1 holds 10 pubs and page 2 adds 3, for 13 in all.
        pubIds(state, 10)
        vm.loadOnNextPage()
        pubIds(state, 13)
        // page 2 asked again adds nothing: the list has ended and asks for no more
        await { vm.newsPagination.nextPageLoading.value.takeIf { !it } }
        vm.loadOnNextPage()
        await { vm.newsPagination.nextPageLoading.value.takeIf { !it } }
        vm.loadOnNextPage()
        assertFalse(vm.newsPagination.nextPageLoading.value)
        vm.writeNewsInCache()

        vm.setTagFilter(Tag(1, "volleyball", "Волейбол"))
        // The volleyball tag narrows the feed to pubs 3, 5 and 9.
        assertEquals(listOf(3, 5, 9), pubIds(state, 3))

        // the server gone, a new view model shows the news last written to Realm
        server.close()
        // Reloading newsModule makes Koin build a fresh view model. With the server closed, the 13
        // pubs must come from what writeNewsInCache stored.
        unloadKoinModules(newsModule)
        loadKoinModules(newsModule)
        assertEquals((1..13).toList(), pubIds(latest(newsViewModel().state), 13))
    }

    @Test
    fun likesPageOn_andALikeTogglesWithItsCount() = StandInServer().use { server ->
        val vm = newsViewModel()
        // Post 8 has 12 likes: the first call yields 10 and the second adds the last 2. self shows
        // that the token's user is among them.
        vm.loadLikesOnPost(token, 8)
        await { vm.likesFlow.value.likes[8]?.takeIf { it.likes.size == 10 } }
        // the second page is added to the first
        vm.loadLikesOnPost(token, 8)
        val likes = await { vm.likesFlow.value.likes[8]?.takeIf { it.likes.size == 12 } }
        assertEquals(12, likes.count)
        assertTrue(likes.selfContext.self)

        // Each setLikes on post 7 flips it: the count goes from 1 to 2 with self set, then back to
        // 1 with self cleared.
        vm.setLikes("7", token)
        await { vm.likesFlow.value.likes[7]?.takeIf { it.count == 2 && it.selfContext.self } }
        vm.setLikes("7", token)
        await { vm.likesFlow.value.likes[7]?.takeIf { it.count == 1 && !it.selfContext.self } }
        // each like was answered without an error to report
        assertEquals(emptyList<Any>(), server.crashRecords.toList())
        // a like on a post the server lacks comes back as its error
        assertEquals(404, runBlocking { GlobalContext.get().get<NewsRepository>().setLike("999", token) }.status)

        // a like set from the view joins the list, so a second one takes it back
        val me = UserWithPhoto(user_id = 101)
        // Toggling with user 101 adds that user's LikeItem and then removes it, so the count moves
        // from 1 to 2 and back.
        vm.setLikeFromView(7, me)
        await { vm.likesFlow.value.likes[7]?.takeIf { it.count == 2 } }
        vm.setLikeFromView(7, me)
        assertFalse(await { vm.likesFlow.value.likes[7]?.takeIf { it.count == 1 } }.likes.contains(LikeItem(me)))
    }

    @Test
    fun anAddedBookmarkComesBackInTheBookmarks() = StandInServer().use {
        val vm = newsViewModel()
        val bookmarks = latest(vm.bookmarks)
        fun ids(n: Int) = await { bookmarks()?.mapNotNull { it.data?.pubId }?.takeIf { it.size == n } }
        // Post 3 is bookmarked from the start. Adding 7 appends it after 3 and marks it as a
        // favourite in isFavoriteFlow.
        assertEquals(listOf(3), ids(1))
        vm.addBookmarks(7)
        assertEquals(listOf(3, 7), ids(2))
        assertTrue(vm.isFavoriteFlow.value.getValue(7).data!!.fav)
    }
}
