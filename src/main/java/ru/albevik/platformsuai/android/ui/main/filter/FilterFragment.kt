/*
 * Runs a bottom sheet with two lists fed from NewsViewModel: the available tags, filtered by the
 * typed search text, and the tags already chosen. Each list is collected in its own coroutine,
 * started in onViewCreated and cancelled in onDestroyView. A tap on either list changes the chosen
 * set in the view model and then asks it for a fresh news page.
 */
package ru.albevik.platformsuai.android.ui.main.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

import ru.albevik.platformsuai.android.databinding.FragmentFilterBinding
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.viewModels.NewsViewModel
import ru.albevik.platformsuai.viewModels.updateNewsPagination

/**
 * The news feed's tag filter: the chosen tags as chips (a tap removes one, the icon clears them),
 * then every tag under its category, found by the search text (a tap chooses it). Each change
 * reloads the feed with the chosen tags.
 */
class FilterFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentFilterBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!
    private val newsViewModel by inject<NewsViewModel>()
    private val diagnostics by inject<Logging>()

    /**
     * Kept so onDestroyView can stop the collectors, which run in the fragment's lifecycleScope
     * and would otherwise outlive the view and touch a cleared binding.
     */
    private var jobFilters: Job? = null
    private var jobSelectedFilters: Job? = null
    /**
     * Starts empty, so the combined flow below emits as soon as the filters arrive and shows every
     * tag; a StateFlow also drops a value equal to the current one.
     */
    private val searchText = MutableStateFlow("")

    /**
     * Adding runs in a coroutine of the fragment's lifecycleScope, and the page update starts only
     * after the add call returns.
     */
    private val filtersAdapter = FiltersAdapter { tagFilter ->
        lifecycleScope.launch {
            newsViewModel.addSelectedTagFilter(tagFilter)
            newsViewModel.updateNewsPagination()
        }
    }

    private val selectedFiltersAdapter = FiltersAdapter(chips = true) { tagFilter ->
        newsViewModel.removeSelectedTagFilter(tagFilter)
        newsViewModel.updateNewsPagination()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The jobs are cancelled before the binding is cleared, since the selected-tags collector
        // writes to binding.imageRecentFilters.
        jobFilters?.cancel()
        jobSelectedFilters?.cancel()
        binding.recyclerFilters.adapter = null
        binding.recyclerRecentFilters.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated").msg)
        newsViewModel.loadFilters()
        binding.recyclerFilters.adapter = filtersAdapter
        binding.recyclerRecentFilters.adapter = selectedFiltersAdapter
        // Trimmed, so typing spaces around a word gives the same search text and triggers no new
        // filtering.
        binding.inputTextTextFilter.doAfterTextChanged { searchText.value = it.toString().trim() }
        binding.imageRecentFilters.setOnClickListener { newsViewModel.clearTagsFilter() }

        jobFilters = lifecycleScope.launch {
            newsViewModel.filtersFlow.combine(searchText) { filters, text ->
                // A category's name is shown only above tags that match the search.
                filters.flatMap { (category, resource) ->
                    val found = resource.data.orEmpty().filter { it.title.contains(text, ignoreCase = true) }
                    // Example: with search text mat, a category holding Math and Physics gives
                    // [category, Math]; a category with no match adds nothing.
                    if (found.isEmpty()) found else listOf(category) + found
                }
            }.collectLatest { filtersAdapter.submitList(it) }
        }

        jobSelectedFilters = lifecycleScope.launch {
            newsViewModel.selectedTagFiltersLiveData.collectLatest { (_, selected) ->
                selectedFiltersAdapter.submitList(selected.toList())
                // The clear-all icon shows only while at least one tag is chosen.
                binding.imageRecentFilters.visibility = if (selected.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }
}
