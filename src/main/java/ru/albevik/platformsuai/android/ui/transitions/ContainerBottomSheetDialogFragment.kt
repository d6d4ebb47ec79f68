/*
 * Hosts a nested navigation graph inside a bottom sheet dialog. onCreateView inflates the sheet
 * layout, reads the graph id, start destination and start arguments from the navigation args, and
 * installs that graph on the child NavHostFragment in the container. Back presses pop the inner
 * back stack first and close the sheet only at the graph's start destination. Once the dialog is
 * shown, setupBehavior stores the sheet's behavior, which setDraggable needs and ignores until
 * then. transitToFragment navigates inside the sheet with a shared-element transition from the
 * current child's view.
 */
package ru.albevik.platformsuai.android.ui.transitions

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.LayoutBottomSheetBinding
import ru.albevik.platformsuai.logging.Logging

class ContainerBottomSheetDialogFragment : BottomSheetDialogFragment() {

    lateinit var binding: LayoutBottomSheetBinding
    lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    val diagnostics: Logging by inject()
    private val args: ContainerBottomSheetDialogFragmentArgs by navArgs()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : BottomSheetDialog(requireContext(), theme) {
            /**
             * If a previous back-stack entry exists, isStartDestination is false and the inner
             * stack is popped instead of the dialog being dismissed.
             */
            override fun onBackPressed() {
                val previousDestination = binding.container
                    .findNavController().previousBackStackEntry?.destination
                // The sheet is closed only when there is nothing to go back to
                val isStartDestination =
                    if (previousDestination == null) {
                        // With no previous entry, the sheet is dismissed only if the current
                        // destination is the graph's start; any other destination still goes
                        // through popBackStack.
                        binding.container
                            .findNavController().currentDestination?.id ==
                                binding.container
                                    .findNavController().graph.startDestinationId
                    } else false
                if (isStartDestination) {
                    diagnostics.appendLog(diagnostics.i(this, "close bottom sheet fragment").msg)
                    super.onBackPressed()
                } else {
                    diagnostics.appendLog(diagnostics.i(this, "navigateToPreviousFragment").msg)
                    binding.container
                        .findNavController().popBackStack()
                }
            }
        }.apply {
            // The sheet view exists only once the dialog is shown, so the behavior is captured
            // here rather than in onCreateDialog.
            setOnShowListener {
                setupBehavior(it as BottomSheetDialog)
            }
        }
    }

    private fun setupBehavior(bottomSheetDialog: BottomSheetDialog) {
        // If the design_bottom_sheet view is missing, setup is skipped and bottomSheetBehavior
        // stays uninitialized, which setDraggable tolerates.
        val bottomSheet: FrameLayout =
            bottomSheetDialog.findViewById(R.id.design_bottom_sheet) ?: return
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // The sheet opens collapsed and, being hideable, can be swiped down to dismiss it.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior.isHideable = true
    }

    override fun getTheme(): Int =
        R.style.bottomSheet

    @SuppressLint("DiscouragedApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view =
            inflater.inflate(R.layout.layout_bottom_sheet, container, false)
        binding = LayoutBottomSheetBinding.bind(view)
        // The layout must hold a NavHostFragment with id container; the cast throws otherwise.
        val childFragment =
            childFragmentManager
                .findFragmentById(R.id.container) as NavHostFragment
        val inflater = childFragment.navController.navInflater
        val graph =
            inflater.inflate(args.graphId)
        // The args override the graph's own start destination before setGraph, and startBundle
        // becomes the arguments of that start destination.
        graph.setStartDestination(args.startId)
        childFragment.navController.setGraph(graph, args.startBundle)
        diagnostics.appendLog(diagnostics.i(this, "onCreateView args: ${args.toBundle()}").msg)
        return binding.root
    }

    fun setDraggable(isDraggable: Boolean) {
        // Calls made before the dialog is shown, or when setup was skipped, are silently ignored.
        if (this::bottomSheetBehavior.isInitialized)
            bottomSheetBehavior.isDraggable = isDraggable
    }

    fun transitToFragment(newFragment: NavDirections) {
        // The last child of the NavHostFragment is taken as the page now on screen; last() throws
        // if there is none, and requireView throws if its view is not yet created.
        val fragments = binding.container.getFragment<Fragment>().childFragmentManager.fragments
        val fragment = fragments.last()
        val view = fragment.requireView()
        // The current view is passed as a shared element under its own transitionName, so the
        // target fragment must use the same name to animate.
        binding
            .container
            .findNavController()
            .navigate(newFragment, FragmentNavigatorExtras(view to view.transitionName))
    }
}
