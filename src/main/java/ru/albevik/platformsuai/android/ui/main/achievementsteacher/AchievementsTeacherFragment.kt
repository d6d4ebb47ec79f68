/*
 * Shows the achievements for one site in a RecyclerView, with data loaded through
 * HandbookViewModel using a token read from shared preferences. onViewCreated builds a
 * child-attach listener, sets the adapter, starts collecting the view model's per-site results,
 * requests a load, and only then registers the listener. When a child near the end of the list
 * attaches, the listener may append a loading placeholder and requests another load. onDestroyView
 * cancels the collection, detaches the adapter and listener, and drops the binding.
 */
package ru.albevik.platformsuai.android.ui.main.achievementsteacher

import android.content.Context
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentAchievementsTeacherBinding
import ru.albevik.platformsuai.data.LoadingItem
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.handbook.teachers.Achievement
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.HandbookViewModel

class AchievementsTeacherFragment : Fragment(R.layout.fragment_achievements_teacher) {

    private var _binding: FragmentAchievementsTeacherBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so every use must stay inside the
     * view's lifetime.
     */
    private val binding get() = _binding!!

    val adapter = AchievementsAdapter()
    val viewModel: HandbookViewModel by viewModel()
    val diagnostics: Logging by inject()

    val args: ru.albevik.platformsuai.android.ui.main.achievementsteacher.AchievementsTeacherFragmentArgs by navArgs()

    private var childAttachStateChangeListener: RecyclerView.OnChildAttachStateChangeListener? =
        null

    private var jobAchievements: Job? = null

    /**
     * Read once, on first use, and then kept for the fragment's life. It needs an attached context
     * at that moment and falls back to an empty string when no token is stored.
     */
    private val token: String by lazy {
        requireContext().getSharedPreferences(
            "userData",
            Context.MODE_PRIVATE
        ).getString("token", "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentAchievementsTeacherBinding.inflate(inflater, container, false)
        .also {
            _binding = it
        }
        .root

    override fun onDestroyView() {
        super.onDestroyView()

        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)

        // lifecycleScope belongs to the fragment, not its view. Without this cancel, the old
        // collector would keep submitting to the adapter, and each new view would add another
        // collector.
        jobAchievements?.cancel()

        binding.recyclerAchievements.adapter = null

        childAttachStateChangeListener?.let { itListener ->
            binding.recyclerAchievements.removeOnChildAttachStateChangeListener(itListener)
        }

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        diagnostics.appendLog(diagnostics.i(this, "onViewCreated args: ${args.toBundle()}").msg)

        childAttachStateChangeListener = object : RecyclerView.OnChildAttachStateChangeListener {

            // Evaluated when the listener object is built. The RecyclerView must already have a
            // LinearLayoutManager, and none is set in this file, or the cast throws.
            val layoutManager = binding.recyclerAchievements.layoutManager as LinearLayoutManager

            override fun onChildViewAttachedToWindow(view: View) {
                val positionLast: Int = adapter.itemCount
                val positionView: Int =
                    binding.recyclerAchievements.getChildAdapterPosition(view) //Позиция вью, которая в данный момент была показана на экране
                // Triggers only for the last item or beyond. For example, with 10 items, only
                // position 9 or later passes.
                if (positionView >= positionLast - 1) {
                    val visibleItemPosition =
                        layoutManager.findLastVisibleItemPosition() //Позиция последнего видимого итема

                    if (visibleItemPosition > binding.recyclerAchievements.childCount - 2) {
                        // True only when the stored page reports pageNextLink == -1. A missing
                        // entry or a different data type yields null, so the result is false.
                        val pageNext =
                            (viewModel.achievementsLiveData.value[args.siteId]?.data as? ResponseData<Achievement>?)?.pageNextLink == -1

                        if (!pageNext) {
                            //Добавляем загрузочную бабочку
                            if (adapter.currentList.filterIsInstance<LoadingItem>()
                                    .isEmpty()
                            ) {
                                // The isEmpty check keeps the list to at most one LoadingItem,
                                // however many end children attach.
                                adapter.submitList(adapter.currentList + LoadingItem())
                            }
                        }

                        // Runs whether or not the placeholder was added, so each qualifying attach
                        // requests a load.
                        viewModel.loadAchievements(args.siteId, token)
                    }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        }

        binding.recyclerAchievements.adapter = adapter

        jobAchievements = lifecycleScope.launch {
            // collectLatest drops handling of an older value when a newer one arrives. Only the
            // newest map of site results is applied.
            viewModel.achievementsLiveData
                .collectLatest { achievements ->
                    // Only the entry for this fragment's site is shown
                    achievements[args.siteId]?.let { result ->

                        if (result is Resource.Success) {
                            // Replaces the whole displayed list with this site's results, which
                            // also discards the list that held the appended placeholder.
                            adapter.submitList(result.data?.results)
                        } else {
                            diagnostics.appendLog(
                                diagnostics.e(
                                    this,
                                    "loading achievements status: ${result.status} message: ${result.message}"
                                ).msg
                            )
                        }

                    }


                }
        }

        // Requests the initial data. The collector started above will deliver it.
        viewModel.loadAchievements(args.siteId, token)

        // Registered last, after the adapter and the first load request are in place.
        childAttachStateChangeListener?.let { itListener ->
            binding.recyclerAchievements.addOnChildAttachStateChangeListener(itListener)
        }
    }
}
