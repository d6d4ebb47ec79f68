/*
 * Shows a teacher's education entries, grouped by category, in one RecyclerView where each
 * category gets its own expandable adapter inside a shared ConcatAdapter. onViewCreated asks the
 * view model to load entries for the navigation argument's site id, then collects the view model's
 * per-category map and passes each entry to addAdapter, which updates the matching category
 * adapter or appends a new one. An attach listener asks for more entries when the last item is
 * attached. onDestroyView cancels the collection and detaches the adapter and listener before the
 * binding is dropped.
 */
package ru.albevik.platformsuai.android.ui.main.educationteacher

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentEducationTeacherBinding
import ru.albevik.platformsuai.android.tools.ConcatItemDecoration
import ru.albevik.platformsuai.android.tools.ExpandableItemAnimator
import ru.albevik.platformsuai.data.handbook.teachers.CategoryEducation
import ru.albevik.platformsuai.data.handbook.teachers.Education
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.viewModels.HandbookViewModel

class EducationTeacherFragment : Fragment(R.layout.fragment_education_teacher) {

    private val diagnostics: Logging by inject()
    private var _binding: FragmentEducationTeacherBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    val args: EducationTeacherFragmentArgs by navArgs()
    val viewModel: HandbookViewModel by viewModel()
    private var listener: RecyclerView.OnChildAttachStateChangeListener? = null
    /**
     * With view types not isolated, child adapters share view type ids, so view holders can be
     * reused across categories.
     */
    private val concatAdapterConfig = ConcatAdapter.Config.Builder()
        .setIsolateViewTypes(false).build()
    val adapter = ConcatAdapter(concatAdapterConfig)
    var job: Job? = null
    /**
     * Read on first use, when a context exists; a missing token becomes an empty string.
     */
    private val token by lazy {
        requireContext().getSharedPreferences("userData", Context.MODE_PRIVATE)
            .getString("token", "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEducationTeacherBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        // Stops the collection, so no new emissions reach addAdapter while the view is gone; the
        // next onViewCreated starts a fresh job.
        job?.cancel()
        // The ConcatAdapter is a fragment field that outlives the view, so it is unhooked here.
        binding.recyclerEducation.adapter = null
        listener?.let { binding.recyclerEducation.removeOnChildAttachStateChangeListener(it) }
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated args: ${args.toBundle()}").msg)
        viewModel.loadEducations(args.siteId, token)

        listener = object : RecyclerView.OnChildAttachStateChangeListener {

            // Captured once when the listener is built, so the RecyclerView must already have a
            // LinearLayoutManager from its layout.
            val layoutManager =
                binding.recyclerEducation.layoutManager as LinearLayoutManager

            override fun onChildViewAttachedToWindow(view: View) {
                val adapterCount = adapter.itemCount
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val recyclerVisibleCount = binding.recyclerEducation.childCount

                val adapterPosition = binding.recyclerEducation.getChildAdapterPosition(view)

                // Fires only for the last adapter item. For example, with 20 items, position 19
                // attached, last visible 12 and 10 children: 19 >= 19 and 12 > 6, so another load
                // is requested.
                if (adapterPosition >= adapterCount - 1 &&
                    lastVisiblePosition > (recyclerVisibleCount - 4)
                ) {
                    viewModel.loadEducations(args.siteId, token)
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        }

        // For example, a 2000 px tall screen gives a minimum height of 1200 px.
        binding.root.minimumHeight =
            requireContext().resources.displayMetrics.heightPixels * 60 / 100

        binding.recyclerEducation.adapter = adapter

        val expandableItemAnimator = ExpandableItemAnimator()
        binding.recyclerEducation.itemAnimator = expandableItemAnimator

        val drawable =
            ResourcesCompat.getDrawable(resources, R.drawable.layer_education, requireContext().theme)

        if (drawable != null) {
            binding.recyclerEducation.addItemDecoration(ConcatItemDecoration(drawable))
        }

        job = lifecycleScope.launch {
            // collectLatest drops the handling of an older map when a newer one arrives; a null
            // map adds nothing.
            viewModel.getEducationsUser(args.siteId).collectLatest {
                it?.forEach { entry ->
                    addAdapter(entry.key, entry.value)
                }
            }
        }

        listener?.let {
            binding.recyclerEducation.addOnChildAttachStateChangeListener(it)
        }

    }

    /**
     * Categories are matched by equality, so each category keeps one adapter, in the order it
     * first appeared.
     */
    fun addAdapter(categoryEducation: CategoryEducation, educations: List<Education>) {
        val existingAdapter = adapter.adapters.filterIsInstance<ItemsExpandableAdapterEducation>()
            .firstOrNull { it.categoryEducation == categoryEducation }

        if (existingAdapter != null) {
            existingAdapter.apply {
                // An equal list is skipped, so repeated emissions cause no resubmission.
                if (currentList != educations) {
                    println(categoryEducation.name)
                    println(educations)
                    submitList(educations) {
                        // Refresh the last item once the new list has been applied
                        _binding?.recyclerEducation?.post {
                            notifyItemRangeChanged(itemCount - 1, 1)
                        }
                    }
                }
            }
        } else {
            // A new category is appended after all existing ones, already holding its list.
            val newAdapter = ItemsExpandableAdapterEducation(categoryEducation)
            newAdapter.submitList(educations)
            adapter.addAdapter(newAdapter)
        }
    }
}
