/*
 * Shows the details of one timetable event, picked by navigation arguments: group, teacher and
 * room ids, a date key and a position. Once the view is created, it sets up two chip-style lists,
 * then collects the view model's timetable flow. From that flow it takes the day keyed by
 * args.date, sorts its lessons by schedule time and takes the one at args.position to fill the
 * chips, the title, and the group and teacher lists. Tapping a group or teacher chip opens the
 * lesson search screen with that item as its filter. The binding exists only between onCreateView
 * and onDestroyView, and the collecting job is cancelled before the binding is cleared.
 */
package ru.albevik.platformsuai.android.ui.main.detailevent

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import pl.peltatro.searchablespinner.ItemSpinner
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentDetailEventBinding
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.ui.main.searchlesson.ItemGroup
import ru.albevik.platformsuai.android.ui.main.searchlesson.ItemTeacher
import ru.albevik.platformsuai.android.ui.transitions.BottomSheetSharedTransition
import ru.albevik.platformsuai.android.ui.transitions.withContainerBottomSheet
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.NewTimetableViewModel

class DetailEventFragment : Fragment(R.layout.fragment_detail_event) {
    private var _binding: FragmentDetailEventBinding? = null
    /**
     * Throws if read outside the onCreateView–onDestroyView window, so any late callback touching
     * views must not run after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * lifecycleScope follows the fragment, not its view, so this job must be cancelled in
     * onDestroyView or collection would keep writing into a cleared binding.
     */
    private var job: Job? = null
    private val diagnostics: Logging by inject()
    private val timetableViewModel: NewTimetableViewModel by inject()
    /**
     * The id arguments use -1 for "not set"; onViewCreated turns that into null before querying
     * the view model.
     */
    private val args by navArgs<DetailEventFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentDetailEventBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        job?.cancel()
        // Adapters are detached while the binding is still valid; after the next line any binding
        // access throws.
        binding.recyclerChipsGroups.adapter = null
        binding.recyclerTeachersList.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated args: ${args.toBundle()}").msg)
        sharedElementEnterTransition = BottomSheetSharedTransition()

        // Both adapters send the tapped item to openDetail, so groups and teachers navigate the
        // same way.
        val groupsAdapter: GroupsEventAdapter = GroupsEventAdapter { filter ->
            openDetail(filter)
        }

        val teacherAdapter: TeachersEventAdapter = TeachersEventAdapter { filter ->
            openDetail(filter)
        }

        // Each list needs its own layout manager instance, because a RecyclerView layout manager
        // can be attached to only one RecyclerView at a time.
        val chipsLayoutManagerGroups =
            ChipsLayoutManager.newBuilder(requireContext())
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setGravityResolver { Gravity.CENTER }
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .build()
        val chipsLayoutManagerTeachers =
            ChipsLayoutManager.newBuilder(requireContext())
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setGravityResolver { Gravity.CENTER }
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .build()
        // The spacing values 9 and 6 go through Utils.pixel and are truncated to Int before being
        // handed to the decoration.
        binding.recyclerChipsGroups.addItemDecoration(
            SpacingItemDecoration(
                Utils.pixel(requireContext(), 9).toInt(), Utils.pixel(requireContext(), 6).toInt(),
            ),
        )
        binding.recyclerTeachersList.addItemDecoration(
            SpacingItemDecoration(
                Utils.pixel(requireContext(), 9).toInt(),
                Utils.pixel(requireContext(), 6).toInt()
            )
        )
        binding.recyclerChipsGroups.layoutManager = chipsLayoutManagerGroups
        binding.recyclerTeachersList.layoutManager = chipsLayoutManagerTeachers

        binding.recyclerChipsGroups.adapter = groupsAdapter
        binding.recyclerTeachersList.adapter = teacherAdapter

        // collectLatest drops work on an older emission once a newer one arrives, so only the
        // latest timetable fills the views.
        job = lifecycleScope.launch {
            timetableViewModel.getTimetable(
                groupId = args.groupId.let { if (it != -1) it else null },
                teacherId = args.teacherId.let { if (it != -1) it else null },
                roomId = args.roomId.let { if (it != -1) it else null }
            ).collectLatest { data ->
                val dateTimetable = data[args.date]

                // A day missing from the map, or a state other than Success or Error, leaves the
                // views unchanged.
                if (dateTimetable != null) {
                    when (dateTimetable) {
                        is Resource.Success -> {
                            // Position indexes the lessons after sorting by dateTimeSchedule, so
                            // it must match that same order; for lessons at 10:00, 08:30 and
                            // 12:00, position 1 selects the 10:00 one.
                            val eventData =
                                dateTimetable.data.lessons.sortedBy { it.dateTimeSchedule }[args.position]
                            // Everything from the first "Z" onward is dropped, so DataTime gets
                            // the timestamp without that suffix.
                            val dateTime =
                                DataTime(eventData.dateTimeSchedule.split("Z").first())
                            binding.chipEventDate.text =
                                dateTime.getDayAndMouth()
                            // joinToString uses its default ", " separator, so two rooms show as
                            // "B1, 101, B2, 202" for buildings B1 and B2.
                            binding.chipEventPlace.text =
                                eventData.rooms.joinToString {
                                    it.buildingName + ", " + it.name
                                }
                            binding.chipEventTime.text =
                                dateTime.getStartAndEndTime(eventData.subject.duration)
                            val groups = eventData.groups.map {
                                ItemGroup(
                                    it.groupName,
                                    it.id,
                                    it.groupId
                                )
                            }
                            groupsAdapter.submitList(groups)
                            // With no teachers at all, the whole teacher block is hidden rather
                            // than shown empty.
                            if (eventData.teachers.isEmpty()) {
                                binding.containerTeachers.visibility = View.GONE
                            } else {
                                binding.containerTeachers.visibility = View.VISIBLE
                                // Equal sizes are taken to mean every teacher's details have
                                // loaded, so currentTeachers alone is shown.
                                if (eventData.currentTeachers.size == eventData.teachers.size) {
                                    val teacherList = eventData.currentTeachers.map { t ->
                                        ItemTeacher(
                                            filter = "${t.lastname} ${t.firstname} ${t.middleName}",
                                            name = t.fullName(),
                                            id = t.id,
                                            image = t.image,
                                            imageSite = t.imageSite,
                                            tid = t.tid
                                        )
                                    }
                                    teacherAdapter.submitList(teacherList)
                                } else {
                                    // Loaded teachers come first, then one placeholder for each
                                    // missing teacher; for 3 teachers with 1 loaded, the list
                                    // holds 1 real item and 2 placeholders.
                                    val mergedTeachersList = mutableListOf<ItemTeacher>()
                                    val teacherListNormal = eventData.currentTeachers.map { t ->
                                        ItemTeacher(
                                            filter = "${t.lastname} ${t.firstname} ${t.middleName}",
                                            name = t.fullName(),
                                            id = t.id,
                                            image = t.image,
                                            imageSite = t.imageSite,
                                            tid = t.tid
                                        )
                                    }
                                    // A teacher counts as not loaded when its id is absent from
                                    // currentTeachers; the id list is rebuilt for every teacher
                                    // checked.
                                    val teacherListNotProgress =
                                        eventData.teachers.filter { it.id !in eventData.currentTeachers.map { ct -> ct.id } }
                                    // Placeholders for teachers that are not loaded yet
                                    val teacherListSpecial = teacherListNotProgress.map {
                                        // Placeholders all share id -1 and tid -1, so they can
                                        // only be told apart by their position in the list.
                                        ItemTeacher(
                                            filter = "",
                                            name = "Загружается...",
                                            id = -1,
                                            image = "",
                                            imageSite = "",
                                            tid = -1
                                        )

                                    }
                                    mergedTeachersList.addAll(teacherListNormal)
                                    mergedTeachersList.addAll(teacherListSpecial)
                                    teacherAdapter.submitList(mergedTeachersList)
                                }
                            }
                            // The title and lesson number are set last, after the group and
                            // teacher lists have been submitted.
                            binding.textNameEventDetail.text = eventData.subject.disc
                            binding.chipLessonNumber.text = eventData.less.toString()
                        }
                        is Resource.Error -> diagnostics.appendLog(
                            diagnostics.e(
                                this@DetailEventFragment,
                                "loading detail event status: $dateTimetable message: ${dateTimetable.message}"
                            ).msg
                        )
                        else -> {}
                    }
                }
            }
        }
    }


    /**
     * Navigates only while this fragment is the current destination, so a second tap after
     * navigation has begun does not run the action from a destination that lacks it, which the
     * Navigation component would reject with an exception.
     */
    private fun openDetail(filter: ItemSpinner) {
        findNavController()
            .currentDestination?.let { destination ->
                if (destination.id == R.id.detailEventFragment) {
                    diagnostics.appendLog(
                        diagnostics.i(
                            this,
                            "navigateToSearchLessonFragment: $filter"
                        ).msg
                    )
                    // The search-lesson action carries the tapped item as its argument and runs
                    // inside withContainerBottomSheet's transitToFragment.
                    withContainerBottomSheet {
                        transitToFragment(
                            DetailEventFragmentDirections.actionDetailEventFragmentToSearchLessonFragment(
                                filter
                            )
                        )
                    }
                }
            }
    }

}
