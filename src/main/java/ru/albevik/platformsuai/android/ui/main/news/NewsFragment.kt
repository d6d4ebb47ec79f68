/*
 * Binds the news RecyclerView, which is this fragment's layout root, to NewsViewModel. Each state
 * the view model emits becomes the adapter's whole list, scrolling near the end asks for the next
 * page, and adapter callbacks navigate or send likes. The menu item opens the tag filter sheet.
 */
package ru.albevik.platformsuai.android.ui.main.news

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.icerock.moko.mvvm.ResourceState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.tools.TypeResourceForNews
import ru.albevik.platformsuai.android.tools.Utils.getToken
import ru.albevik.platformsuai.android.ui.main.likelist.LikeListFragmentArgs
import ru.albevik.platformsuai.data.ErrorItem
import ru.albevik.platformsuai.data.LoadingItem
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.viewModels.NewsViewModel

/**
 * The news feed (news tab): pages of news loaded on scroll, a like from the list, the likes list and the
 * article opened from an item, a retry where a page failed.
 */
class NewsFragment : Fragment(R.layout.fragment_news) {

    private val diagnostics: Logging by inject()
    private val newsViewModel: NewsViewModel by inject()

    /** Whether the first page failed: a retry then loads it again, otherwise it loads the next page. */
    private var isFailed = false

    /**
     * Created with the fragment but used only while its view exists: the callbacks call
     * findNavController and requireContext, which need the fragment attached.
     */
    private val newsAdapter = NewsAdapter(
        showFragment = { catalog, idPub ->
            diagnostics.appendLog(diagnostics.i(this, "navigateToDetailNewsFragment: $idPub").msg)
            findNavController().navigate(
                NewsFragmentDirections.actionNewsFragmentToDetailNewsFragment(
                    TypeResourceForNews.Pagination.name, idPub, catalog
                )
            )
        },
        setLike = { idPub -> newsViewModel.setLikes(idPub.toString(), requireContext().getToken()) },
        showLikeList = { idPub ->
            findNavController().navigate(R.id.action_newsFragment_to_likeListFragment, LikeListFragmentArgs(idPub).toBundle())
        },
        loadItems = { if (isFailed) newsViewModel.clear() else newsViewModel.loadOnNextPage() },
    )

    /**
     * Works only while the view exists and only because the layout root is a RecyclerView;
     * otherwise requireView or the cast throws.
     */
    private val recycler get() = requireView() as RecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated").msg)
        recycler.adapter = newsAdapter
        // near the end of the list: the next page
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Only downward scrolls count; with 20 items the next page is requested once the
                // last visible index reaches 17, and again on each further scroll event past that
                // point.
                if (dy > 0 && last >= newsAdapter.itemCount - 3) newsViewModel.loadOnNextPage()
            }
        })
        newsViewModel.loadData()
        // the tag filter sheet opens from the app bar
        setHasOptionsMenu(true)
        viewLifecycleOwner.lifecycleScope.launch {
            newsViewModel.state.collectLatest { state ->
                isFailed = state is ResourceState.Failed
                // isFailed is set just before this, so a retry tapped on the error row sees the
                // current state; Loading and Failed each replace the whole list with one
                // placeholder row, and Empty clears it.
                newsAdapter.asyncDiffer.submitList(
                    when (state) {
                        is ResourceState.Success -> state.data
                        is ResourceState.Failed -> listOf(ErrorItem(state.error))
                        is ResourceState.Loading -> listOf(LoadingItem())
                        is ResourceState.Empty -> emptyList()
                    }
                )
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The destination id doubles as the menu item id, which is how onOptionsItemSelected
        // recognises the tap.
        menu.add(Menu.NONE, R.id.filterFragment2, Menu.NONE, "Фильтры").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.filterFragment2) return super.onOptionsItemSelected(item)
        findNavController().navigate(NewsFragmentDirections.actionNewsFragmentToFilterFragment2())
        return true
    }

    override fun onDestroyView() {
        // Done before super while the view is still reachable, so the RecyclerView drops the
        // adapter, which lives as long as the fragment.
        recycler.adapter = null
        super.onDestroyView()
    }

    /**
     * Callable from outside; it needs the view to exist, since recycler goes through requireView.
     */
    fun scrollToTop() {
        diagnostics.appendLog(diagnostics.i(this, "scrollToTop").msg)
        recycler.smoothScrollToPosition(0)
    }
}
