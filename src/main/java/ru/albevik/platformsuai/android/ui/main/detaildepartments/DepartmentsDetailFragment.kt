/*
 * Shows one department's subdivisions and labs as two collapsible lists, keeping only entries
 * whose itemParentPtr matches the one in the navigation args. onViewCreated builds two adapters,
 * then observes the view model's departments map and pushes filtered lists into them: key 2 feeds
 * subdivisions and key 4 feeds labs. The binding and the observer handle exist only between
 * onCreateView and onDestroyView. Clicking a section header or its arrow collapses or expands that
 * list while the arrow rotates for the same duration.
 */
package ru.albevik.platformsuai.android.ui.main.detaildepartments

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import dev.icerock.moko.mvvm.livedata.Closeable
import dev.icerock.moko.mvvm.livedata.addCloseableObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentDetailDepartmentsBinding
import ru.albevik.platformsuai.android.tools.CustomItemDecoration
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.ui.transitions.BottomSheetSharedTransition
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.HandbookViewModel

class DepartmentsDetailFragment : Fragment(R.layout.fragment_detail_departments) {

    /**
     * Non-null only between onCreateView and onDestroyView; all view access goes through binding.
     */
    private var _binding: FragmentDetailDepartmentsBinding? = null

    /**
     * Kept so onDestroyView can stop deliveries, since the observer writes to the binding.
     */
    private var observerDepartments: Closeable? = null

    /**
     * The !! makes any access outside the view lifecycle throw instead of touching stale views.
     */
    private val binding
        get() = _binding!!

    private val args: DepartmentsDetailFragmentArgs by navArgs()

    private val viewModel: HandbookViewModel by viewModel()

    val diagnostics: Logging by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the transition is in place before the fragment is popped.
        sharedElementReturnTransition = BottomSheetSharedTransition()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDetailDepartmentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        super.onDestroyView()
        // Closed before _binding is cleared; a delivery after that point would hit the throwing
        // binding getter.
        observerDepartments?.close()
        binding.recyclerLabs.adapter = null
        binding.recyclerSubdivisions.adapter = null

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated args: ${args.toBundle()}").msg)
        // Both adapters take the same callback, which asks the view model to request departments
        // again.
        val subdivisionsAdapter = DepartmentsDetailAdapter {
            viewModel.requestDepartments()
        }
        val labsAdapter = DepartmentsDetailAdapter {
            viewModel.requestDepartments()
        }
        binding.recyclerSubdivisions.adapter = subdivisionsAdapter
        binding.recyclerLabs.adapter = labsAdapter
        binding.divisionHeader.text = args.deptName

        // Each list gets its own drawable from a separate getDrawable call, and no divider is
        // added if the call returns null.
        ResourcesCompat.getDrawable(
            resources,
            R.drawable.layer_education,
            requireContext().theme
        )?.let {
            binding.recyclerSubdivisions.addItemDecoration(CustomItemDecoration(dividerDrawable = it))
        }

        ResourcesCompat.getDrawable(
            resources,
            R.drawable.layer_education,
            requireContext().theme
        )?.let {
            binding.recyclerLabs.addItemDecoration(CustomItemDecoration(dividerDrawable = it))
        }

        // A missing key yields a null list, which is submitted as is and hides that section.
        observerDepartments = viewModel.departmentsLiveData.addCloseableObserver { data ->
            // Sort key: a two-word title whose second word is a single letter gets " Ф" before that letter
            val subdivisions = data[2]?.data?.sortedBy {
                (it.shortTitle ?: "").split(" ").let { title ->
                    if (title.lastIndex == 1 && title[1].length == 1) {
                        // Ф sorts after ASCII characters by char code, so "Lab 12" orders before
                        // "Lab A", whose key is "Lab ФA". A null shortTitle sorts as an empty
                        // string.
                        title[0] + " Ф" + title[1]
                    } else {
                        title.joinToString(" ")
                    }
                }
            }?.filter { div -> div.itemParentPtr == args.itemParentPtr }
            subdivisionsAdapter.submitList(subdivisions)
            // Labs are not sorted and keep the order in which they arrive.
            val labs = data[4]?.data?.filter { div -> div.itemParentPtr == args.itemParentPtr }
            labsAdapter.submitList(labs)
            // Visibility follows each delivery, from the lists the adapters receive.
            binding.subdivisionsLayout.visibility = if (subdivisions.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.labsLayout.visibility = if (labs.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Errors for any key are only logged. Lists from successful entries are still shown.
            data.values.filterIsInstance<Resource.Error<*>>().forEach { error ->
                diagnostics.appendLog(diagnostics.e(this, "loading info departments" +
                        "status: ${error.status} message: ${error.message}").msg)
            }
        }

        val subdivisionsClickListener = View.OnClickListener {
            diagnostics.appendLog(diagnostics.i(this, "subdivisions.onClick").msg)
            val collapseAnimator: ObjectAnimator
            // The current visibility picks the direction. The arrow turns 0 to 180 when collapsing
            // and back when expanding, with the duration returned by Utils.
            if (binding.recyclerSubdivisions.visibility != View.GONE) {
                collapseAnimator =
                    ObjectAnimator.ofFloat(binding.buttonExpandList, "rotationX", 0F, 180F)
                // The animator uses the value returned by Utils.collapse as its duration, so the
                // arrow turns in step with the list.
                collapseAnimator.duration = Utils.collapse(binding.recyclerSubdivisions)
            } else {
                collapseAnimator =
                    ObjectAnimator.ofFloat(binding.buttonExpandList, "rotationX", 180F, 0F)
                collapseAnimator.duration = Utils.expand(binding.recyclerSubdivisions)
            }
            collapseAnimator.interpolator = AccelerateDecelerateInterpolator()
            collapseAnimator.start()
        }
        // The header and the arrow share one listener, so either one toggles the list.
        binding.subdivisionsLayout.setOnClickListener(subdivisionsClickListener)
        binding.buttonExpandList.setOnClickListener(subdivisionsClickListener)

        // Mirrors the subdivisions listener, acting on recyclerLabs and the second arrow.
        val labsClickListener = View.OnClickListener {
            diagnostics.appendLog(diagnostics.i(this, "labs.onClick").msg)
            val collapseAnimator: ObjectAnimator
            if (binding.recyclerLabs.visibility != View.GONE) {
                collapseAnimator =
                    ObjectAnimator.ofFloat(binding.buttonExpandList2, "rotationX", 0F, 180F)
                collapseAnimator.duration = Utils.collapse(binding.recyclerLabs)
            } else {
                collapseAnimator =
                    ObjectAnimator.ofFloat(binding.buttonExpandList2, "rotationX", 180F, 0F)
                collapseAnimator.duration = Utils.expand(binding.recyclerLabs)
            }
            collapseAnimator.interpolator = AccelerateDecelerateInterpolator()
            collapseAnimator.start()
        }
        binding.labsLayout.setOnClickListener(labsClickListener)
        binding.buttonExpandList2.setOnClickListener(labsClickListener)
    }
}
