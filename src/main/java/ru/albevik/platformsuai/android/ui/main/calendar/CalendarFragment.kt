/*
 * Shows one day of a group's or teacher's timetable, picked by the navigation arguments, as a list
 * under a collapsible calendar. Picking a day in the calendar emits the date into dateLiveData and
 * asks the view model to load that day. A coroutine combines the view model's timetable map with
 * that date and feeds the matching day into CalendarEventAdapter. Taps in the list open a
 * bottom-sheet container on either the detail or the search destination. The binding exists only
 * between onCreateView and onDestroyView, and the collector job is cancelled before the binding is
 * cleared.
 */
package ru.albevik.platformsuai.android.ui.main.calendar

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

import pl.peltatro.searchablespinner.ItemSpinner

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentCalendarBinding
import ru.albevik.platformsuai.data.authorization.UserAccount
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.dispatchers.ioDispatcher
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.NewTimetableViewModel

class CalendarFragment : Fragment(R.layout.fragment_calendar) {

    /**
     * Non-null only from onCreateView until onDestroyView; the binding accessor below throws
     * outside that window, so late callbacks use _binding with safe calls instead.
     */
    private var _binding: FragmentCalendarBinding? = null

    private val binding get() = _binding!!

    private val diagnostics by inject<Logging>()

    private val args by navArgs<CalendarFragmentArgs>()

    private val timetableViewModel by inject<NewTimetableViewModel>()


    /**
     * Kept so onDestroyView can stop the timetable collector before the view binding goes away.
     */
    private var job: Job? = null

    /**
     * Для того чтобы тригерить поток получения данных на бд
     */
    val dateLiveData = MutableStateFlow<String>(DataTime.now().isoFormat)

    /**
     * Opens the nested search-lesson graph at its detail destination, passing the current group
     * and teacher ids (-1 when none is set), the selected date and the tapped position.
     */
    private fun openDetailFragment(position: Int) {
        // Navigates only while this fragment is the current destination, so a second quick tap
        // after navigation has started does nothing.
        findNavController().currentDestination?.let {
            if (it.id == R.id.calendarFragment) {
                diagnostics.appendLog(diagnostics.i(
                        this,
                        "navigateToDetailEventFragment groupId: ${timetableViewModel.getLiveDataGroup().value?.id} date: ${dateLiveData.value} position: $position"
                ).msg)
                findNavController().navigate(
                        CalendarFragmentDirections.actionCalendarFragmentToContainerBottomSheetDialogFragment(
                                R.navigation.navigation_search_lesson, Bundle().apply {
                            putInt("groupId", timetableViewModel.getLiveDataGroup().value?.id ?: -1)
                            putInt("teacherId", timetableViewModel.getLiveDataTeacher().value?.id ?: -1)
                            putString("date", dateLiveData.value)
                            putInt("position", position)
                        }, R.id.detailEventFragment
                        )
                )
            }
        }
    }

    /**
     * Screen height in pixels from the default display, read once on first use; it needs the
     * fragment to be attached to an activity.
     */
    private val heightDisplay by lazy {
        val point = Point()
        requireActivity().windowManager.defaultDisplay.getSize(point)
        point.y
    }

    /**
     * Same destination guard as openDetailFragment, but the container starts at the search
     * destination with the tapped filter item passed as a serializable argument.
     */
    private fun openSearchFragment(filter: ItemSpinner) {
        findNavController().currentDestination?.let {
            if (it.id == R.id.calendarFragment) {
                diagnostics.appendLog(diagnostics.i(this, "navigateToSearchFragment: $filter").msg)
                findNavController().navigate(
                        CalendarFragmentDirections.actionCalendarFragmentToContainerBottomSheetDialogFragment(
                                R.navigation.navigation_search_lesson,
                                Bundle().apply { this.putSerializable("filter", filter) },
                                R.id.searchLessonFragment
                        )
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCalendarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        // Cancelled first so the collector cannot reach the binding after it is set to null.
        job?.cancel()
        // Detaching the adapter keeps it from holding onto the destroyed RecyclerView.
        binding.recyclerEventsCalendar.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated args: ${args.toBundle()}").msg)
        // The adapter gets 4% of the screen height; for a 1920 px screen that is 76.8, truncated
        // to 76.
        val adapterEvents = CalendarEventAdapter((heightDisplay * 0.04).toInt(),
                { position ->
                    openDetailFragment(position)
                },
                {
                    openSearchFragment(it)
                }
        )
        binding.recyclerEventsCalendar.adapter = adapterEvents
        // Pull-to-refresh reloads the selected day for whichever group and teacher the view model
        // currently holds; when a load does start, the collector below turns the indicator off on
        // its next value.
        binding.root.setOnRefreshListener {
            diagnostics.i(this, "reload day: ${dateLiveData.value} group id: ${timetableViewModel.getLiveDataGroup().value?.id} teacher id: ${timetableViewModel.getLiveDataTeacher().value?.id}")
            // the indicator is stopped here only when no load was started
            if (!timetableViewModel.loadDayTimetableWithReturnLoadState(dateLiveData.value, timetableViewModel.getLiveDataGroup().value?.id, timetableViewModel.getLiveDataTeacher().value?.id)) {
                binding.root.isRefreshing = false
            }
        }

        binding.calendar.firstDayOfWeek = 1

        // A Teacher account passes timetableId as the teacher id, while Student and any other type
        // pass it as the group id. combine looks up the selected date in the latest map, giving
        // null when that day has no entry. collectLatest drops unfinished handling of an older
        // value when a new map or date arrives.
        job = lifecycleScope.launch {
            (if (args.typeTimetable == UserAccount.TypeAccount.Student.name)
                combine(timetableViewModel.getTimetable(args.timetableId, isFalseIdGroup = true), dateLiveData) { map, s -> map[s] }
            else if (args.typeTimetable == UserAccount.TypeAccount.Teacher.name)
                combine(timetableViewModel.getTimetable(null, args.timetableId, isFalseIdTeacher = true), dateLiveData) { map, s -> map[s] }
            else
                combine(timetableViewModel.getTimetable(args.timetableId, isFalseIdGroup = true), dateLiveData) { map, s -> map[s] }).collectLatest {
                // Any new value, including an error or loading state, ends the pull-to-refresh
                // animation.
                binding.root.isRefreshing = false
                when (it) {
                    is Resource.Error -> {
                        diagnostics.appendLog(diagnostics.e(this@CalendarFragment, "loading timetable status: ${it.status} message: ${it.message}").msg)
                        // On error the loading overlay is hidden and the list keeps whatever it
                        // showed before.
                        binding.layoutLoading.root.isVisible = false
                    }
                    is Resource.Loading -> binding.layoutLoading.root.isVisible = true
                    is Resource.Success -> {
                        // The second callback hides the overlay once the adapter has the new
                        // lessons. The third scrolls to the index the adapter supplies, posted so
                        // that it runs after the list has been laid out. Both use _binding because
                        // they may run after the view is destroyed.
                        adapterEvents.setNewLessons(it.data.lessons.toMutableList(), {
                            _binding?.layoutLoading?.root?.isVisible = false
                        }) {
                            _binding?.recyclerEventsCalendar?.post {
                                _binding?.recyclerEventsCalendar?.smoothScrollToPosition(it)
                            }
                        }
                    }
                    // No entry for the date yet: the list is cleared and the overlay stays visible
                    // until loadDayTimetable fills the map.
                    null -> {
                        adapterEvents.setNewLessons(mutableListOf(), {
                            _binding?.layoutLoading?.root?.isVisible = true
                        }) {
                            _binding?.recyclerEventsCalendar?.post {
                                _binding?.recyclerEventsCalendar?.smoothScrollToPosition(it)
                            }
                        }
                    }
                }
            }
        }



        binding.calendar.setCalendarListener(object : CollapsibleCalendar.CalendarListener {
            // Builds a yyyy-MM-dd key. The month gets 1 added, so it is treated as zero-based, and
            // the month and day are zero-padded: month 8 becomes 09 and day 7 becomes 07.
            override fun onDaySelect() {
                "${binding.calendar.year}-${if (binding.calendar.month + 1 > 9) binding.calendar.month + 1 else "0${binding.calendar.month + 1}"}-${if (binding.calendar.selectedDay.day > 9) binding.calendar.selectedDay.day else "0${binding.calendar.selectedDay.day}"}".let { date ->
                    diagnostics.appendLog(diagnostics.i(this@CalendarFragment, "onDaySelect: $date").msg)
                    // Updating the date makes the combined flow look the new day up in the current
                    // map at once.
                    lifecycleScope.launch(ioDispatcher) {
                        dateLiveData.emit(date)
                    }
                    // Requests that day's data; when the map gains the entry, the collector
                    // replaces the null state with the lessons.
                    timetableViewModel.loadDayTimetable(date, timetableViewModel.getLiveDataGroup().value?.id, timetableViewModel.getLiveDataTeacher().value?.id)
                }
            }

            // Left empty; only day selection drives this screen.
            override fun onItemClick(v: View?) {

            }

            override fun onDataUpdate() {

            }

            override fun onMonthChange() {

            }

            override fun onWeekChange(position: Int) {

            }
        })


    }
}
