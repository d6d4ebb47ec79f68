/*
 * Shows the likes of one post, whose id comes from the navigation args. A coroutine collects
 * NewsViewModel state, picks the Pub with that id and submits its likes to a LikeAdapter. A
 * child-attach listener asks the view model for more likes on the same post when rows near the end
 * of the list attach. The binding, the listener and the collecting job are created between
 * onCreateView and onViewCreated, and are released together in onDestroyView.
 */
package ru.albevik.platformsuai.android.ui.main.likelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentLikeListBinding
import ru.albevik.platformsuai.android.tools.Utils.getToken
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.viewModels.NewsViewModel

class LikeListFragment : Fragment(R.layout.fragment_like_list) {

    private val diagnostics: Logging by inject()

    private val args by navArgs<LikeListFragmentArgs>()

    private var _binding: FragmentLikeListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val newsViewModel by viewModel<NewsViewModel>()

    /**
     * Read once on first use, which must happen while the fragment is attached to a context.
     */
    private val token: String by lazy { requireContext().getToken() }

    private var jobNews: Job? = null
    private var listener: RecyclerView.OnChildAttachStateChangeListener? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentLikeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)

        // These steps run before the binding is cleared, because removing the adapter and the
        // listener still goes through binding.
        jobNews?.cancel()
        binding.recyclerViewLike.adapter = null
        listener?.let { binding.recyclerViewLike.removeOnChildAttachStateChangeListener(it) }
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated args: ${args.toBundle()}").msg)

        val likeAdapter = LikeAdapter()

        listener = object : RecyclerView.OnChildAttachStateChangeListener {

            // Read when the listener is built, so the RecyclerView must already have a
            // LinearLayoutManager from its layout, or the cast throws.
            val layoutManager = binding.recyclerViewLike.layoutManager as LinearLayoutManager

            override fun onChildViewAttachedToWindow(view: View) {
                // Example: with 20 items, a row at position 12 or later qualifies (20 - 8). With 9
                // attached children, any last visible position above -1 passes the second test.
                val itemsCount = likeAdapter.itemCount
                // near the end of the list: request the next page of likes
                if (
                    binding.recyclerViewLike.getChildAdapterPosition(view) >= itemsCount - 8 &&
                    layoutManager.findLastVisibleItemPosition() > binding.recyclerViewLike.childCount - 10
                ) {
                    newsViewModel.loadLikesOnPost(token, args.newsId)

                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        }

        jobNews = lifecycleScope.launch {

            // collectLatest cancels the block for an older state as soon as a newer one is
            // emitted.
            newsViewModel.state.collectLatest { stateNews ->

                if (stateNews.isSuccess()) {

                    // Null data gives an empty list, and state entries that are not Pub are
                    // dropped.
                    val articles = stateNews.dataValue()?.filterIsInstance<Pub>() ?: listOf()

                    // If the post is not in this state, the emission is skipped and the shown list
                    // stays as it was.
                    val article = articles.firstOrNull { it.pubId == args.newsId } ?: return@collectLatest

                    // The differ compares the new likes with the current list, so only changed
                    // rows are rebound.
                    likeAdapter.submitList(article.likePagination.likes)


                } else if (stateNews.isFailed()) diagnostics.appendLog(
                    diagnostics.e(
                        this, "loading new's article " +
                                "message: ${stateNews.errorValue()}"
                    ).msg
                )
            }
        }

        binding.recyclerViewLike.adapter = likeAdapter
        // The listener is registered last, after the adapter is set, so its item count reads from
        // the attached adapter.
        listener?.let { binding.recyclerViewLike.addOnChildAttachStateChangeListener(it) }
    }
}
