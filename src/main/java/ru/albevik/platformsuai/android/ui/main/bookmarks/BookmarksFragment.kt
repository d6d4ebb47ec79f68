/*
 * Shows the user's bookmarked publications in a RecyclerView and switches between a shimmer
 * placeholder, the list and an empty-state layout. onViewCreated attaches the adapter and starts
 * collecting the current user's photo data into userData. It then asks NewsViewModel to load
 * bookmarks and collects its bookmarks flow: null means loading, and a list of Resource items is
 * unwrapped, sorted newest first and submitted, with error items logged. The adapter calls back
 * here to open details, load or set likes and read userData. onDestroyView cancels both collector
 * jobs and drops the binding.
 */
package ru.albevik.platformsuai.android.ui.main.bookmarks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentBookmarksBinding
import ru.albevik.platformsuai.android.tools.TypeResourceForNews
import ru.albevik.platformsuai.android.tools.Utils.getToken
import ru.albevik.platformsuai.android.tools.Utils.tryHideShimmer
import ru.albevik.platformsuai.android.tools.Utils.tryShowShimmer
import ru.albevik.platformsuai.data.authorization.UserPhoto
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.NewsViewModel
import ru.albevik.platformsuai.viewModels.UserDataViewModel

class BookmarksFragment : Fragment(R.layout.fragment_bookmarks) {
    private val diagnostics by inject<Logging>()

    private var _binding: FragmentBookmarksBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is only set
     * between them.
     */
    private val binding get() = _binding!!

    private val viewModel by inject<NewsViewModel>()
    private val userDataViewModel by viewModel<UserDataViewModel>()

    /**
     * Resolved on first use through requireContext, so it must first be read while the fragment is
     * attached; the value is then kept for the fragment's life.
     */
    private val token by lazy {
        requireContext().getToken()
    }

    private var job: Job? = null

    /**
     * Built once per fragment, so it outlives view recreation; the last lambda reads userData at
     * call time, so the adapter sees values that arrive after construction.
     */
    private val bookmarksAdapter =
        BookmarksAdapter({ newsMediaId: Int, idForNews: Int ->
            showDetailNews(newsMediaId, idForNews)
        },
            { viewModel.loadLikes(token, it) },
            { setLikeFromBookmarksFragment(it) }, { userData })

    /**
     * Stays null until the first Success and keeps the last successful value when later emissions
     * are errors.
     */
    private var userData: UserPhoto? = null
    private var jobUserInfo: Job? = null

    private fun loadInfoAboutUser() {
        jobUserInfo = lifecycleScope.launch {
            // Loading and any other states fall into the empty else branch and change nothing.
            userDataViewModel.dataUserWithPhotoData.collectLatest { result ->
                when (result) {
                    is Resource.Success -> {
                        userData = result.data
                    }

                    is Resource.Error -> {
                        diagnostics.appendLog(diagnostics.e(this@BookmarksFragment, "loading user message: ${result.message}").msg)
                    }

                    else -> {}
                }
            }
        }
    }
    private fun setLikeFromBookmarksFragment(pubId: Int) {
        // MainScope is not bound to the fragment's lifecycle, so the like request keeps running on
        // the IO dispatcher after the view is destroyed.
        MainScope().launch(Dispatchers.IO) {
            viewModel.setLikes(pubId.toString(), token)
            diagnostics.appendLog(diagnostics.i(this, "like for pub $pubId was added").msg)
        }
    }

    private fun showDetailNews(newsMediaId: Int, newsId: Int) {
        diagnostics.appendLog(diagnostics.i(this, "navigateToDetailNewsFragment id: $newsId").msg)
        // The Bookmarks name tells the detail screen which source the news id belongs to; note the
        // callback delivers media id first but the action takes news id first.
        val action =
            BookmarksFragmentDirections.actionBookmarksFragmentToDetailNewsFragment(
                TypeResourceForNews.Bookmarks.name,
                newsId,
                newsMediaId
            )
        findNavController().navigate(action)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBookmarksBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        jobUserInfo?.cancel()
        // Must run before _binding is cleared, because binding would throw afterwards; detaching
        // lets the RecyclerView release its views while the adapter stays with the fragment.
        binding.recyclerBookmarks.adapter = null
        job?.cancel()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated").msg)
        binding.recyclerBookmarks.adapter = bookmarksAdapter
        loadInfoAboutUser()

        // Triggers the load before collection starts, so the flow's first non-null emission comes
        // from this request.
        viewModel.loadBookmarks()
        job = lifecycleScope.launch {
            viewModel.bookmarks
                .collectLatest { listNews ->
                    if (listNews == null) {
                        binding.recyclerBookmarks.tryShowShimmer()
                    } else {
                        binding.recyclerBookmarks.tryHideShimmer()
                        // Checks the raw list, errors included: two error items with no data make
                        // it non-empty, so the recycler is shown but receives an empty list.
                        if (listNews.isNotEmpty()) {
                            binding.recyclerBookmarks.visibility = View.VISIBLE
                            binding.layoutNothingToShow.root.visibility = View.GONE
                        } else {
                            binding.recyclerBookmarks.visibility = View.GONE
                            binding.layoutNothingToShow.root.visibility = View.VISIBLE
                        }
                        // Entries without data are dropped before sorting by date, newest first.
                        bookmarksAdapter.submitList(listNews.mapNotNull { it.data }
                            .sortedByDescending { it.date })

                        // Each error item is logged separately with its status and message.
                        val errors = listNews
                            .filterIsInstance<Resource.Error<Pub>>()

                        errors.forEach {
                            val logData = diagnostics.e(
                                this@BookmarksFragment,
                                "loading bookmarks status: ${it.status} message: ${it.message}"
                            )
                            diagnostics.appendLog(logData.msg)
                        }
                    }
                }
        }
    }

}
