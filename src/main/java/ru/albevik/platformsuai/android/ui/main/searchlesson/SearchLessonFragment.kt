/*
 * Lets the user pick a group or a teacher from a searchable spinner and shows that filter's
 * lessons for the day chosen on a strip of dates. onCreate starts getData, which fills both
 * spinner adapters from the view model's filter flow. A pick runs setNewItem: it stores the
 * filter's id on the dates scroll listener, asks the view model to load, and starts a pausing job
 * that turns each day result into the lesson list or a stub layout. Tapping a date goes through
 * loadTimeTable, which publishes the day and loads it for the stored id. onDestroyView cancels the
 * filter and date jobs but only pauses the timetable job, so onViewCreated can resume it for the
 * same filter.
 */
package ru.albevik.platformsuai.android.ui.main.searchlesson

import android.database.DataSetObserver
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import dev.icerock.moko.mvvm.livedata.Closeable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koitharu.pausingcoroutinedispatcher.PausingJob
import org.koitharu.pausingcoroutinedispatcher.launchPausing
import pl.peltatro.searchablespinner.ItemSpinner
import pl.peltatro.searchablespinner.OnSearchableItemClick
import pl.peltatro.searchablespinner.StringHintArrayAdapter
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentSearchLessonBinding
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.Utils.isDarkThemeOn
import ru.albevik.platformsuai.android.ui.main.home.DatesAdapter
import ru.albevik.platformsuai.android.ui.transitions.BottomSheetSharedTransition
import ru.albevik.platformsuai.android.ui.transitions.withContainerBottomSheet
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.NewTimetableViewModel

class SearchLessonFragment : Fragment(R.layout.fragment_search_lesson) {

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that span,
     * which is why the submitList callbacks check _binding first.
     */
    private var _binding: FragmentSearchLessonBinding? = null
    private val binding get() = _binding!!

    private val diagnostics by inject<Logging>()
    private val timetableViewModel: NewTimetableViewModel by inject()

    /**
     * The navigation args' filter is applied once per fragment instance, guarded by
     * isArgsFilterApplied.
     */
    private val args: SearchLessonFragmentArgs by navArgs()

    /**
     * Paused in onDestroyView and resumed in onViewCreated rather than cancelled; setNewItem
     * cancels and replaces it on every new pick.
     */
    private var jobTimetable: PausingJob? = null
    /**
     * Cancelled in onDestroyView; onViewCreated calls getData again only when this job is no
     * longer active.
     */
    private var jobFilters: Job? = null
    private var jobDates: Job? = null

    private var observerTimetable: Closeable? = null
    private var observerGroups: Closeable? = null
    private var observerTeachers: Closeable? = null

    /**
     * Both adapters belong to the fragment instance and outlive its views; recyclerLessons and
     * recyclerDates drop their adapter references in onDestroyView.
     */
    private val searchLessonAdapter = SearchLessonAdapter(::openDetailFragment)
    private val datesAdapter = DatesAdapter(::loadTimeTable)

    /**
     * Holds the groupId or teacherId of the current pick and the last day loaded; loadTimeTable,
     * openDetailFragment and the timetable job all read the ids from here.
     */
    private var timetableLoadingListener: DatesEndlessRecyclerOnScrollListener? = null

    /**
     * Fixed when the fragment instance is created; setNewItem compares the selected day against
     * it, and the header click emits it.
     */
    private val today = DataTime.now()
    /**
     * Kept so onDestroyView can remove it from the dates strip's ViewTreeObserver.
     */
    private var onPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null

    /**
     * Stops the filter from the navigation args being applied again when the view is recreated.
     */
    private var isArgsFilterApplied = false

    /**
     * Lazy because it needs a context; the first use is getData in onCreate, when the fragment is
     * attached. The hint is white in dark theme and R.color.text_color otherwise.
     */
    val spinnerAdapter: StringHintArrayAdapter by lazy {
        val spinnerHintText = "Группа или преподаватель"
        val isDarkTheme = requireContext().isDarkThemeOn()
        StringHintArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            mutableListOf<String>(),
            spinnerHintText,
            if (isDarkTheme) Color.WHITE else resources.getColor(R.color.text_color)
        )
    }

    /**
     * Holds ItemGroup and ItemTeacher entries for the search dialog; its callback asks the view
     * model for the images of the teacher it is given.
     */
    private val dialogSpinnerAdapter = SpinnerFilterAdapter { timetableViewModel.loadImagesTeachers(it) }

    /**
     * Stays empty until a filter is picked; onViewCreated uses it to choose between the prompt
     * layout and the lesson list.
     */
    private var currentItem: String = ""

    /**
     * Publishes the tapped day and requests its lessons for whichever id the listener holds; with
     * no filter picked both ids are null.
     */
    private fun loadTimeTable(date: String) {

        diagnostics.appendLog(
            diagnostics.i(
                this,
                "loadTimeTable: $date groupId: ${timetableLoadingListener?.groupId} teacher: ${timetableLoadingListener?.teacherId}"
            ).msg
        )

        // emit suspends, so it runs in a coroutine; the load request below does not wait for it.
        lifecycleScope.launch(Dispatchers.IO) {
            timetableViewModel.getSelectedDayFlowSearchTimetable().emit(date)
        }

        timetableViewModel.loadDayTimetable(
            date,
            groupId = timetableLoadingListener?.groupId,
            teacherId = timetableLoadingListener?.teacherId
        )
    }

    private fun animateBS(changeHeight: () -> Unit) {
        withContainerBottomSheet {
            TransitionManager.beginDelayedTransition(
                requireView() as ViewGroup, AutoTransition().addTarget(this@SearchLessonFragment.binding.recyclerLessons)
                    .setInterpolator(FastOutSlowInInterpolator())
                    .setDuration(600)
            )
            changeHeight.invoke()
            TransitionManager.endTransitions(requireView() as ViewGroup)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance; onViewCreated starts it again only after
        // onDestroyView cancelled it.
        getData()
        // Used when returning from the detail screen.
        sharedElementReturnTransition = BottomSheetSharedTransition()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchLessonBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The binding is still usable inside the with block; _binding is cleared only at the end,
     * after every view reference has been dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)

        // The dates collector writes into the binding, so it must stop before the view goes.
        jobDates?.cancel()

        with(binding) {

            observerGroups?.close()
            observerTeachers?.close()
            observerTimetable?.close()

            recyclerLessons.adapter = null
            recyclerDates.adapter = null
            onPreDrawListener?.let { recyclerDates.viewTreeObserver.removeOnPreDrawListener(it) }

            Unit
        }
        // Pausing keeps the current filter's collection alive for the next view; the filter job is
        // cancelled instead and restarted from onViewCreated.
        jobTimetable?.pause()
        jobFilters?.cancel()

        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The nav args go into the saved state so the same args come back after recreation.
        diagnostics.i(args.toBundle().toString())
        outState.putAll(args.toBundle())
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        diagnostics.i("onViewStateRestored: $savedInstanceState")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(
            diagnostics.i(
                this,
                "onViewCreated args: ${args.toBundle()} savedInstanceState: $savedInstanceState"
            ).msg
        )

        // Created for each view so it measures that view's dates strip; the groupId, teacherId
        // and the day it has reached are carried over from the previous view.
        val previousListener = timetableLoadingListener
        timetableLoadingListener = object : DatesEndlessRecyclerOnScrollListener(
            mLinearLayoutManager = binding.recyclerDates.layoutManager as LinearLayoutManager,
            currentDay = DataTime.now().goToNNextDay(2)
        ) {
            // Asks for the next stretch of the timetable with the ids stored on this listener.
            override fun onLoadMore(currentDay: DataTime, groupId: Int?, teacherId: Int?) {
                timetableViewModel.loadNextTimetable(groupId, teacherId)
            }
        }.apply {
            groupId = previousListener?.groupId
            teacherId = previousListener?.teacherId
            // With a filter carried over, onNewData resets the new listener and then its day is
            // set back to the one reached, so the strip keeps paging from there. previousListener
            // is non-null here because one of its ids was copied.
            if (groupId != null || teacherId != null) {
                onNewData()
                currentDay = previousListener!!.currentDay
            }
        }

        binding.recyclerDates.adapter = datesAdapter
        // Started only after the adapter is attached, since its submitList callback looks up the
        // adapter's current list.
        loadDates()

        // Clears the checked date and publishes today. Example: with position 3 checked,
        // checkedPosition becomes -1 and item 3 is redrawn unchecked.
        binding.containerDateHeader.root.setOnClickListener {
            diagnostics.appendLog(diagnostics.i(this, "containerDateHeader.onClick").msg)
            val lastPosition = datesAdapter.checkedPosition
            datesAdapter.checkedPosition = -1
            datesAdapter.notifyItemChanged(lastPosition)

            lifecycleScope.launch(Dispatchers.IO) {
                timetableViewModel.getSelectedDayFlowSearchTimetable().emit(today.isoFormat)
            }
        }

        binding.recyclerLessons.adapter = searchLessonAdapter
        with(binding.recyclerLessons) {
            // 9 dp of spacing between lessons, converted to pixels.
            addItemDecoration(SpacesItemDecoration(Utils.pixel(requireContext(), 9).toInt()))
        }
        with(binding.recyclerDates) {
            ViewCompat.setNestedScrollingEnabled(this, false)
            timetableLoadingListener?.let { addOnScrollListener(it) }
        }
        with(binding.recyclerLessons) {
            ViewCompat.setNestedScrollingEnabled(this, false)
            // The bottom sheet can be dragged only while the first lesson is fully visible.
            // Example: with position 2 as the first fully visible item, setDraggable(false), so a
            // downward drag scrolls the list first.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    withContainerBottomSheet {
                        val layoutManager = this@SearchLessonFragment.binding.recyclerLessons.layoutManager as LinearLayoutManager
                        val isBSTop = when (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            true -> true
                            else -> false
                        }
                        setDraggable(isBSTop)
                    }
                }
            })
        }


        // Before any pick the prompt layout shows. A stub that still has a parent has not been
        // inflated yet, so it is inflated the first time and only made visible afterwards.
        if (currentItem.isEmpty()) {
            binding.recyclerLessons.visibility = View.GONE
            binding.layoutWeekend.visibility = View.GONE
            if (binding.layoutSearchLesson.parent != null) {
                binding.layoutSearchLesson.inflate()
            } else {
                binding.layoutSearchLesson.visibility = View.VISIBLE
            }
        } else {
            binding.layoutWeekend.visibility = View.GONE
            binding.recyclerLessons.visibility = View.VISIBLE
            binding.layoutSearchLesson.visibility = View.GONE
        }

        // The dates strip is shown only alongside the lesson list; otherwise it keeps whatever
        // state the layout or setNewItem gave it.
        if (binding.recyclerLessons.visibility == View.VISIBLE) {
            binding.containerDates.visibility = View.VISIBLE
        }

        jobTimetable?.resume()
        // On the first view the job started in onCreate is still active, so the filters are not
        // loaded twice.
        if (jobFilters?.isActive != true) getData()

        setOnItemClick()

        // Applies the filter through the spinner's click handler, the same path as a user pick. If
        // the spinner is still empty, a DataSetObserver waits for getData's notifyDataSetChanged,
        // fires once the name is found and then unregisters itself.
        args.filter?.takeIf { !isArgsFilterApplied }?.let { filter ->
            isArgsFilterApplied = true
            val spinnerIndex = foundPosition(filter)

            if (spinnerIndex == -1) {
                spinnerAdapter.registerDataSetObserver(object : DataSetObserver() {
                    override fun onChanged() {
                        super.onChanged()
                        val index = foundPosition(filter)

                        if (index != -1) {
                            val onSearchableItemClick =
                                binding.spinnerFiltersTimetable.onSearchableItemClick

                            onSearchableItemClick?.onSearchableItemClicked(filter, index)
                            spinnerAdapter.unregisterDataSetObserver(this)
                        }
                    }
                })
            } else {
                val onSearchableItemClick =
                    binding.spinnerFiltersTimetable.onSearchableItemClick
                onSearchableItemClick?.onSearchableItemClicked(filter, spinnerIndex)
            }
        }

    }

    /**
     * Linear search comparing each spinner string with the item's name; the first match wins, so
     * duplicate names resolve to the lower index. Returns -1 for an empty adapter, a missing name,
     * or a null item.
     */
    private fun foundPosition(filter: ItemSpinner?): Int {
        for (i in 0 until spinnerAdapter.count) {
            if (spinnerAdapter.getItem(i) == filter?.name) {
                return i
            }
        }
        return -1
    }


    /**
     * Clears the spinner once per call and then collects filter lists. Nothing is shown until both
     * lists are Success; any other state only logs its errors.
     */
    private fun getData() {

        with(spinnerAdapter) {
            clear()
        }

        jobFilters = lifecycleScope.launch {
            timetableViewModel.getFiltersTimetable().collectLatest { (teachers, groups) ->
                if (teachers is Resource.Success && groups is Resource.Success) {
                    // The dialog gets groups first, then teachers, each in the order received.
                    with(dialogSpinnerAdapter) {
                        differ.submitList(
                            (groups.data ?: listOf()).map { group ->
                                ItemGroup(group.name, group.id, group.groupId)
                            } + (teachers.data ?: listOf()).map { teacher ->
                                ItemTeacher(
                                    teacher.filter,
                                    teacher.name,
                                    teacher.id,
                                    teacher.image,
                                    teacher.imageSite,
                                    teacher.tid
                                )
                            }
                        )
                    }

                    with(spinnerAdapter) {
                        // Names are sorted within each kind and groups still come first. Example:
                        // groups [B, A] and teachers [C] give [A, B, C].
                        addAll(
                            (groups.data ?: listOf()).map { it.name }.sorted() +
                                    (teachers.data ?: listOf()).map { it.name }.sorted()
                        )
                        // Triggers the DataSetObserver registered in onViewCreated for a pending
                        // args filter.
                        notifyDataSetChanged()
                    }
                } else {
                    // A Loading state on either side reaches neither branch and does nothing.
                    if (teachers is Resource.Error) {
                        diagnostics.appendLog(
                            diagnostics.e(
                                this@launch,
                                "loading teachers" + "status: ${teachers.status} message: ${teachers.message}"
                            ).msg
                        )
                    }
                    if (groups is Resource.Error) {
                        diagnostics.appendLog(
                            diagnostics.e(
                                this@launch,
                                "loading groups" + "status: ${groups.status} message: ${groups.message}"
                            ).msg
                        )
                    }
                }
            }
        }
    }

    /**
     * The first date goes into the header as its day number and short weekday, and the rest go
     * into the strip. Example: [d0, d1, d2] puts d0 in the header and [d1, d2] in the strip. An
     * empty list changes nothing.
     */
    private fun loadDates() {
        jobDates = lifecycleScope.launch {

            timetableViewModel.getDatesLiveData().collectLatest {

                if (it.isNotEmpty()) {

                    val date = it.first()
                    binding.containerDateHeader.textDayNumberHeader.text =
                        date.dayOfMonth.toString()
                    binding.containerDateHeader.textDaySymbolHeader.text =
                        date.shortcutDayOfWeek

                    datesAdapter.submitList(it.subList(1, it.size)) {
                        // The diff commits later, possibly after the view was destroyed.
                        _binding ?: return@submitList
                        // scroll to the selected day and click it once its view holder exists
                        val selected = datesAdapter.currentList.firstOrNull { dataTime ->
                            dataTime.isoFormat == timetableViewModel.getSelectedDayFlowSearchTimetable().value
                        }

                        // -1 when the selected day is not in the strip, for example when it is the
                        // header day; then nothing is scrolled or clicked.
                        val index = datesAdapter.currentList.indexOf(selected)

                        if (index != -1) {
                            // Runs before every frame: it keeps scrolling towards the day until
                            // its view holder exists and accepts the click.
                            onPreDrawListener = object : ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    binding.recyclerDates.smoothScrollToPosition(index)

                                    val isSmoothScrolled =
                                        binding.recyclerDates.findViewHolderForAdapterPosition(index)?.itemView?.performClick()

                                    if (isSmoothScrolled == true) {
                                        binding.recyclerLessons.viewTreeObserver.removeOnPreDrawListener(
                                            this
                                        )
                                    }
                                    return true
                                }
                            }

                            binding.recyclerDates.viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
                        }
                    }
                }
            }
        }
    }


    /**
     * Navigates only while this fragment is the current destination, so a second tap after
     * navigation has started does not navigate from the wrong destination.
     */
    private fun openDetailFragment(selectedDate: String, position: Int) {


        if (findNavController().currentDestination?.id == R.id.searchLessonFragment) {

            diagnostics.appendLog(
                diagnostics.i(
                    this,
                    "navigateToDetailEventFragment" + "date: $selectedDate position: $position"
                ).msg
            )

            withContainerBottomSheet {
                transitToFragment(
                    SearchLessonFragmentDirections.actionSearchLessonFragmentToDetailEventFragment(
                        date = selectedDate,
                        position = position,
                        groupId = timetableLoadingListener?.groupId ?: -1,
                        teacherId = timetableLoadingListener?.teacherId ?: -1
                    )
                )
            }
        }
    }


    /**
     * Shows the dates strip, records the name, resets the listener and stores exactly one id,
     * clearing the other. It then loads the starting timetable and also loads the selected day
     * directly when that day is not today.
     */
    private fun setNewItem(it: ItemSpinner) {
        binding.containerDates.visibility = View.VISIBLE
        currentItem = it.name
        timetableLoadingListener?.onNewData()

        if (it is ItemTeacher) {
            timetableLoadingListener?.teacherId = it.id
            timetableLoadingListener?.groupId = null
            timetableViewModel.loadStartTimetable(teacherId = it.id)

            if (timetableViewModel.getSelectedDayFlowSearchTimetable().value != today.isoFormat) {
                timetableViewModel.loadDayTimetable(
                    timetableViewModel.getSelectedDayFlowSearchTimetable().value, teacherId = it.id
                )
            }

        } else if (it is ItemGroup) {
            timetableLoadingListener?.teacherId = null
            timetableLoadingListener?.groupId = it.id
            timetableViewModel.loadStartTimetable(groupId = it.id)

            if (timetableViewModel.getSelectedDayFlowSearchTimetable().value != today.isoFormat) {
                timetableViewModel.loadDayTimetable(
                    day = timetableViewModel.getSelectedDayFlowSearchTimetable().value,
                    groupId = it.id
                )
            }
        }

        // Cancelling first leaves only the latest pick's flows updating the views.
        jobTimetable?.cancel()
        jobTimetable = lifecycleScope.launchPausing {

            // The replies for the picked filter go on to the day strip's listener as the last day
            // there is, once they have settled (300 ms without a later day), so that a week it
            // asked for goes on once its days have come.
            launch {
                timetableViewModel.getTimetable(timetableLoadingListener?.groupId, timetableLoadingListener?.teacherId)
                    .mapNotNull { days -> days.keys.maxOrNull() }.distinctUntilChanged().debounce(300)
                    .collect { day -> timetableLoadingListener?.goNextDays(newCurrentDay = day) }
            }

            // For any type other than teacher or group nothing is collected here, but the launch
            // above still runs.
            val flow = when (it) {
                is ItemTeacher -> {
                    timetableViewModel.getTimetableOnDaySearch(teacherId = it.id)
                }

                is ItemGroup -> {
                    timetableViewModel.getTimetableOnDaySearch(groupId = it.id)
                }

                else -> null
            }

            // Null means loading and shows the loading stub. A Success with lessons shows them
            // sorted by dateTimeSchedule. An empty Success shows the weekend stub. An Error
            // empties the list, shows the weekend stub and logs the selected day.
            flow?.collectLatest { resource ->
                diagnostics.i("$resource")

                if (resource != null) {
                    if (resource is Resource.Success) {

                        if (resource.data.lessons.isNotEmpty()) {
                            binding.layoutWeekend.visibility = View.GONE
                            binding.layoutSearchLesson.visibility = View.GONE
                            binding.layoutLoading.visibility = View.GONE

                            searchLessonAdapter.submitList(
                                resource.data.lessons.sortedBy { it.dateTimeSchedule }
                            ) {
                                // the list is committed later, when the view may be gone (a lesson opened)
                                _binding ?: return@submitList
                                binding.layoutWeekend.visibility = View.GONE
                                binding.recyclerLessons.visibility = View.VISIBLE
                            }

                        } else {

                            binding.layoutSearchLesson.visibility = View.GONE
                            binding.recyclerLessons.visibility = View.GONE
                            binding.layoutLoading.visibility = View.GONE

                            // Same inflate-once pattern as the prompt layout: inflate while the
                            // stub still has a parent, otherwise just show it.
                            if (binding.layoutWeekend.parent != null) {
                                binding.layoutWeekend.inflate()
                            } else {
                                binding.layoutWeekend.visibility = View.VISIBLE
                            }

                        }
                    } else if (resource is Resource.Error) {
                        // The old lessons are cleared before the weekend stub appears, so they do
                        // not flash back when the list is shown again.
                        searchLessonAdapter.submitList(listOf()) {
                            _binding ?: return@submitList
                            if (binding.layoutWeekend.parent != null) {
                                binding.layoutWeekend.inflate()
                            } else {
                                binding.layoutWeekend.visibility = View.VISIBLE
                            }

                            binding.layoutSearchLesson.visibility = View.GONE
                            binding.recyclerLessons.visibility = View.GONE
                            binding.layoutLoading.visibility = View.GONE
                        }

                        val day = timetableViewModel.getSelectedDayFlowSearchTimetable().value

                        diagnostics.appendLog(
                            diagnostics.e(
                                this@launchPausing,
                                "loading lessons on day: $day" + "status: ${resource.status} message: ${resource.message}",
                            ).msg
                        )
                    }
                } else {

                    // The loading stub follows the same inflate-once pattern.
                    if (binding.layoutLoading.parent != null) {
                        binding.layoutLoading.inflate()
                    } else {
                        binding.layoutLoading.visibility = View.VISIBLE
                    }

                    binding.layoutSearchLesson.visibility = View.GONE
                    binding.recyclerLessons.visibility = View.GONE
                    binding.layoutWeekend.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Wires the spinner to both adapters. Its click handler resolves the item by name rather than
     * trusting the given position. A null item is ignored, and a name not in the list at position
     * 0 only clears the selection without loading.
     */
    private fun setOnItemClick() {
        with(binding.spinnerFiltersTimetable) {
            setShowHint(true)
            adapter = spinnerAdapter
            setCustomDialogAdapter(dialogSpinnerAdapter)

            setOnSearchableItemClick(object : OnSearchableItemClick<ItemSpinner?> {
                override fun onSearchableItemClicked(
                    item: ItemSpinner?, position: Int
                ) {
                    val foundPosition = foundPosition(item)
                    diagnostics.appendLog(
                        diagnostics.i(
                            this@SearchLessonFragment,
                            "selected item: $item position: $position foundPosition: $foundPosition"
                        ).msg
                    )

                    when (item) {
                        null -> {}
                        else -> {
                            // A found name takes precedence over the given position. Example: if
                            // the dialog reports position 5 but the name is at index 2, index 2 is
                            // selected.
                            if (foundPosition != -1) {
                                setNewItem(item)
                                binding.spinnerFiltersTimetable.setSelection(
                                    foundPosition, true
                                )
                            } else if (position > 0) {
                                setNewItem(item)
                                binding.spinnerFiltersTimetable.setSelection(position, true)
                            } else {
                                binding.spinnerFiltersTimetable.setSelection(-1)
                            }
                        }
                    }
                }
            })
        }
    }
}
