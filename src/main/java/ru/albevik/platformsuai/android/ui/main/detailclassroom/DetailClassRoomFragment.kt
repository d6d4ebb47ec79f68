/*
 * Shows one classroom's details in a bottom sheet, picked by the navigation args for building,
 * classroom id and floor. onViewCreated collects the view model's classroom map, finds the chosen
 * room in that building's list and fills the image, name, phone, email, floor and description. For
 * each matching emission it also starts a second collector that replaces the type text with
 * category names. Both jobs are cancelled in onDestroyView before the binding is cleared. A show
 * listener on the dialog sets the sheet's behavior once the sheet view exists.
 */
package ru.albevik.platformsuai.android.ui.main.detailclassroom

import android.annotation.SuppressLint
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentDetailClassRoomBinding
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.Utils.setBackStackData
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.MapViewModel

class DetailClassRoomFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentDetailClassRoomBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only code that runs while the
     * view exists may use it.
     */
    private val binding get() = _binding!!
    private val mapViewModel by inject<MapViewModel>()

    /**
     * Outer collector of classroom data; kept so onDestroyView can cancel it.
     */
    private var jobClassRooms: Job? = null
    /**
     * Inner collector of category names, replaced on every classroom emission that finds the room.
     */
    var observerCategory: Job? = null

    private val args: DetailClassRoomFragmentArgs by navArgs()

    companion object {
        // Keys passed with the chosen classroom id to setBackStackData by the two navigation
        // buttons.
        const val fromClassRoomTag = "fromClassRoomId"
        const val toClassRoomTag = "toClassRoomId"
    }

    override fun getTheme(): Int {
        return R.style.bottomSheet
    }

    @SuppressLint("VisibleForTests")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet's container view is only found once the dialog is shown, so setupRatio waits
        // for this listener rather than running here.
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            setupRatio(bottomSheetDialog)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDetailClassRoomBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelled before _binding is set to null, so neither collector can read binding after
        // the view is gone.
        jobClassRooms?.cancel()
        observerCategory?.cancel()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonNavigationToClassRoom.setOnClickListener {
            setBackStackData(toClassRoomTag, args.chooseClassRoomId, true)
        }

        binding.buttonNavigationFromClassRoom.setOnClickListener {
            setBackStackData(fromClassRoomTag, args.chooseClassRoomId, true)
        }

        jobClassRooms = lifecycleScope.launch {
            mapViewModel.classRoomLiveData.collectLatest {
                // The map is keyed by building; a failed request shows its error, a missing entry
                // or loading leaves the views unchanged.
                when (val state = it[args.buildingId]) {
                    is Resource.Success -> {
                        // find returns the first room with this id, or null, in which case nothing
                        // below runs and the views keep their contents.
                        val classRoom = state.data.find { classRoom -> classRoom._id == args.chooseClassRoomId }
                        classRoom?.let { cl ->
                            cl.logo?.let { logo ->
                                when (logo.split(".").last().lowercase()) {
                                    "jpg" -> {
                                        Glide.with(requireContext()).load(cl.logo).into(binding.imageClassRoom)
                                    }
                                    "png" -> {
                                        Glide.with(requireContext()).load(cl.logo).into(binding.imageClassRoom)
                                    }
                                    "svg" -> {
                                        GlideToVectorYou.justLoadImage(
                                            requireActivity(),
                                            Uri.parse(cl.logo.toString()),
                                            binding.imageClassRoom
                                        )
                                    }
                                    else -> {
                                        Glide.with(requireContext()).load(cl.logo).into(binding.imageClassRoom)
                                    }
                                }
                            } ?: run {
                                // A room with no logo gets the bundled drawable.
                                binding.imageClassRoom.setImageResource(R.drawable.ic_suai)
                            }

                            binding.textNameClassRoom.text = cl.facade.ru.name.trim()

                            // Shows the raw first category entry until the category collector
                            // below overwrites it with names.
                            if (cl.categories.isNotEmpty()) {
                                binding.textTypeClassRoom.text = cl.categories.first()
                            }

                            // An empty phone is treated like null, hiding both the icon and the
                            // text.
                            if (cl.phone != null && cl.phone?.length!! > 0) {
                                binding.textPhoneClassRoom.text = cl.phone?.trim()
                            } else {
                                binding.imagePhoneClassRoom.visibility = View.GONE
                                binding.textPhoneClassRoom.visibility = View.GONE
                            }

                            // The floor comes from the navigation args, not from the classroom
                            // data.
                            binding.textFloorClassRoom.text = "${args.floor} этаж"

                            if (cl.email != null && cl.email?.length!! > 0) {
                                binding.textEmailClassRoom.text = cl.email?.trim()
                            } else {
                                binding.imageEmailClassRoom.visibility = View.GONE
                                binding.textEmailClassRoom.visibility = View.GONE
                            }

                            if (cl.facade.ru.shortDescription != null) {
                                binding.textDescClassRoom.text = cl.facade.ru.shortDescription
                            } else {
                                binding.textDescClassRoom.visibility = View.GONE
                            }

                            // Replace the category ids with the names of the matching categories
                            observerCategory?.cancel()
                            // Without the cancel above, every classroom emission would add another
                            // collector writing to the same view.
                            observerCategory = lifecycleScope.launch {
                                mapViewModel.categoriesClassRoomLiveData.collectLatest { classRoomCategoryMap ->
                                    val categoryState = classRoomCategoryMap[args.buildingId]
                                    // A state whose data is null leaves the type text as it is.
                                    categoryState?.data?.let { categories ->
                                        val filtered = categories.filter { categoryItem ->
                                            cl.categories.contains(categoryItem._id)
                                        }
                                        // Names follow the order of the category list, not of the
                                        // room's ids: ids matching "Lab" and "Lecture" give
                                        // "Lab/Lecture". If no id matches, the text becomes empty.
                                        binding.textTypeClassRoom.text = filtered.joinToString("/") { categoryItem ->
                                            categoryItem.facade.ru.name
                                        }
                                    }
                                }
                            }
                        }
                    }
                    is Resource.Error -> Toast.makeText(requireContext(), Utils.getMessage(state.message, state.status), Toast.LENGTH_SHORT).show()
                    else -> {}
                }
            }
        }
    }

    @SuppressLint("VisibleForTests")
    private fun setupRatio(bottomSheetDialog: BottomSheetDialog) {
        // If the sheet container is not found, the behavior is left at its defaults.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            ?: return
        val behavior = BottomSheetBehavior.from(bottomSheet)

        // Collapsed with skipCollapsed false opens the sheet at its peek height. isHideable lets a
        // downward swipe hide it.
        behavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        behavior.skipCollapsed = false
        behavior.isHideable = true
    }
}
