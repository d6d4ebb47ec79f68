/*
 * Runs the home screen: a strip of dates, the lessons for the chosen day and a short news list,
 * each fed by a view model through list adapters. onViewCreated attaches the adapters and starts
 * coroutines on the IO dispatcher that collect the user, date and news flows. It also sets the
 * click and pull-to-refresh listeners. Choosing a date emits it into the selected-day flow and
 * asks the timetable view model to load that day, as a student or a teacher, depending on the user
 * account. onDestroyView cancels those jobs, detaches the adapters and clears the binding, so
 * binding may only be read while the view exists.
 */
package ru.albevik.platformsuai.android.ui.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import dev.icerock.moko.mvvm.livedata.Closeable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import ru.albevik.platformsuai.android.MainActivity
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentHomeBinding
import ru.albevik.platformsuai.android.tools.TypeResourceForNews
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.Utils.isDarkThemeOn
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.dispatchers.ioDispatcher
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.NewTimetableViewModel
import ru.albevik.platformsuai.viewModels.NewsViewModel
import ru.albevik.platformsuai.viewModels.UserDataViewModel

class HomeFragment : Fragment(R.layout.fragment_home) {

    /**
     * Menu items whose ids match a navigation destination navigate straight there; any other item
     * falls back to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        item.onNavDestinationSelected(findNavController()) || super.onOptionsItemSelected(item)

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws NullPointerException when
     * read outside that span, for example from a collector still running after the view is gone.
     */
    private var _binding: FragmentHomeBinding? = null
    internal val binding get() = _binding!!

    /**
     * Built on first access from HomeLoggingLazy; every entry is made with i(...) and stored by
     * passing its msg to appendLog.
     */
    internal val diagnostics by lazy(HomeLoggingLazy(this, null, null))

    internal val timetableViewModel by lazy(HomeTimetableViewModelLazy(this, null, null))
    /**
     * Both injector results are cast, so a mismatched type throws ClassCastException on first
     * access rather than at construction.
     */
    private val newsViewModel by lazy { NewsViewModelInjector(this, null, null)() as NewsViewModel }
    private val userDataViewModel by lazy { UserDataViewModelInjector(this, null, null)() as UserDataViewModel }

    /**
     * Each handle is kept so that onDestroyView can cancel the collector it belongs to.
     */
    private var jobUser: Job? = null
    private var jobTimetable: Job? = null
    private var jobNews: Job? = null
    private var jobDates: Job? = null

    private var userObserver: Closeable? = null

    /**
     * Empty until the user flow first delivers data, then overwritten with each new token.
     */
    internal var token: String = ""

    /**
     * Captured once when the fragment is created and not refreshed afterwards.
     */
    internal val today = DataTime.now()

    /**
     * A news click passes the media id and the news id on to showDetail.
     */
    internal val smallNewsAdapter: SmallNewsAdapter =
        SmallNewsAdapter { mediaId, newsId -> showDetail(mediaId, newsId) }

    /**
     * Sends the Home source name and both ids as navigation arguments, then logs the pair of ids.
     */
    private fun showDetail(mediaId: Int, newsId: Int) {
        val directions =
            HomeFragmentDirections.actionMainFragmentToDetailNewsFragment(
                TypeResourceForNews.Home.name,
                newsId,
                mediaId
            )
        findNavController().navigate(directions)

        diagnostics.appendLog(
            diagnostics
                .i(this, "navigateToDetailNewsFragment: mediaId: $mediaId newsId: $newsId")
                .msg
        )
    }

    /**
     * Adapters are fragment fields, so they outlive each view; a date click hands the day string
     * to loadTimeTable.
     */
    internal val datesAdapter =
        DatesAdapter { day ->
            loadTimeTable(day)
        }

    /**
     * The first callback opens the detail for a lesson position; the second passes a date and its
     * lessons to foundClosedPair.
     */
    internal val lessonsAdapter =
        LessonsAdapter(
            { openDetailEventFragment(it) },
            { date, lessons ->
                timetableViewModel.foundClosedPair(date, lessons)
            }
        )

    companion object{
        // The click handlers take the fragment explicitly, so they read its state through the
        // fragment parameter.
        fun onChipNumberGroupClick(
            fragment: HomeFragment,
            view: View
        ) {
            fragment.diagnostics.appendLog(
                fragment.diagnostics.i(fragment, "chipNumberGroup.onClick").msg
            )
            // Navigation happens only while the current destination is mainFragment. Without this
            // check, a second quick tap made after the first navigation would call an action the
            // new destination lacks, and the Navigation library throws IllegalArgumentException.
            fragment.findNavController().currentDestination?.id?.let {
                if (it == R.id.mainFragment) {
                    // Opens the bottom-sheet container on the search-lesson graph, starting at
                    // searchLessonFragment with an empty argument bundle.
                    fragment.findNavController()
                        .navigate(
                            HomeFragmentDirections.actionMainFragmentToContainerBottomSheetDialogFragment(
                                R.navigation.navigation_search_lesson,
                                Bundle(),
                                R.id.searchLessonFragment
                            )
                        )

                    fragment.diagnostics.appendLog(
                        fragment.diagnostics
                            .i(fragment, "navigateToSearchLessonFragment")
                            .msg
                    )
                }
            }
        }

        fun onButtonGoToCalendarClick(
            fragment: HomeFragment,
            view: View
        ){
            fragment.diagnostics.appendLog(
                fragment.diagnostics.i(fragment, "buttonGoToCalendar.onClick").msg
            )
            (fragment.requireActivity() as MainActivity).clickOnNewsItem()
        }

        fun onContainerDateHeaderClick(
            fragment: HomeFragment,
            view: View
        ){
            fragment.diagnostics.appendLog(
                fragment.diagnostics.i(fragment, "containerDateHeader.onClick").msg
            )
            // Clears the date selection: it saves the old position, sets -1 and redraws only the
            // old row so its checked look disappears.
            val prevChecked = fragment.datesAdapter.checkedPosition
            fragment.datesAdapter.checkedPosition = -1
            fragment.datesAdapter.notifyItemChanged(prevChecked)
            fragment.diagnostics.appendLog(
                fragment.diagnostics
                    .i(fragment,"set date: ${fragment.today.isoFormat}")
                    .msg
            )
            // On IO this emits today and then reads the current user snapshot once. A student
            // loads today's lessons with loadDayStudent and a teacher with loadDayTeacher; a null
            // user, or an account that is neither, loads nothing.
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                fragment.emitToday()
                val user = fragment.userDataViewModel.getUser().value.data
                user?.let { user ->
                    val account = Utils.getUserAccount(fragment.requireContext(), user)
                    if (account.isStudent)
                        fragment.timetableViewModel.loadDayStudent(
                            fragment.today.isoFormat,
                            account.timetableId
                        )
                    else if (account.isTeacher)
                        fragment.timetableViewModel.loadDayTeacher(
                            fragment.today.isoFormat,
                            account.timetableId
                        )
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Picks the dark or light menu resource from the theme active when the menu is created.
        inflater.inflate(
            when {
                requireContext().isDarkThemeOn() -> R.menu.app_bar_menu_dark
                else -> R.menu.app_bar_menu
            }, menu
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment adds the returned root itself.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.apply {
            appendLog(
                this.i(this@HomeFragment, "onDestroyView").msg
            )
        }
        // Everything that touches the view is released before _binding becomes null. The adapters
        // are detached because a RecyclerView registers itself with its adapter, and these
        // long-lived adapters would otherwise hold the destroyed views.
        userObserver?.close()
        jobNews?.cancel()
        jobDates?.cancel()
        binding.recyclerDates.adapter = null
        binding.recyclerEvents.adapter = null
        binding.recyclerNewsSmall.adapter = null
        binding.containerEvents.layoutTransition = null
        jobUser?.cancel()
        jobTimetable?.cancel()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        diagnostics.apply {
            appendLog(
                this.i(this@HomeFragment, "onViewCreated").msg
            )
        }

        binding.apply {
            recyclerDates.adapter = datesAdapter
            recyclerEvents.adapter = lessonsAdapter
            recyclerNewsSmall.adapter = smallNewsAdapter
            // Pull-to-refresh reloads the news and, when a group is set, reloads the selected day
            // for it. If the load call returns false, the spinner is stopped at once. If no group
            // is set, nothing here resets isRefreshing.
            root.setOnRefreshListener {
                newsViewModel.loadNewsForHomePage()

                timetableViewModel.getLiveDataGroup().value?.let { group ->
                    val id = group.id
                    diagnostics.i(
                        this@HomeFragment,
                        "reload day: ${timetableViewModel.getSelectedDayFlow().value} group id: $id"
                    )
                    if (!timetableViewModel.loadDayTimetableWithReturnLoadState(
                            timetableViewModel.getSelectedDayFlow().value,
                            id
                        )
                    ) binding.root.isRefreshing = false
                }
            }

            // collectLatest drops the handling of an older user emission once a newer one arrives.
            // The token is stored and passed to subscribeOnTokenChanges before the resource is
            // handled.
            jobUser = this@HomeFragment
                .lifecycleScope
                .launch(ioDispatcher) {
                    userDataViewModel.getUser().collectLatest {
                        it.data?.apply {
                            this@HomeFragment.token = token.token
                            timetableViewModel.subscribeOnTokenChanges(token.token)
                        }
                        handleUserResource(it, this)
                    }
                }

            chipNumberGroup.setOnClickListener {
                onChipNumberGroupClick(this@HomeFragment, it)
            }

            // Starts the date and news collectors; each stores its job for cancellation.
            loadDates()
            loadNews()

            // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be
            // invoked for this fragment.
            setHasOptionsMenu(true)

            buttonGoToAllNews.setOnClickListener {
                onButtonGoToCalendarClick(this@HomeFragment, it)
            }

            containerDateHeader.root.setOnClickListener {
                onContainerDateHeaderClick(this@HomeFragment, it)
            }
        }
    }

    /**
     * Reads binding, so it must be called only while the view exists.
     */
    fun scrollToTop() {
        diagnostics.appendLog(diagnostics.i(this@HomeFragment, "scrollToTop").msg)
        binding.containerHome.smoothScrollTo(0, 0)
    }

    private fun loadDates() {
        // Passes each emitted dates value to the loadDates overload that takes that value as its
        // argument.
        jobDates = lifecycleScope
            .launch(ioDispatcher) {
                timetableViewModel
                    .getDatesLiveData()
                    .collectLatest { dates -> loadDates(dates) }
            }
    }

    private fun loadNews() {
        // Every value from pubsForFirstScreen goes to loadNews together with the coroutine scope.
        jobNews = lifecycleScope
            .launch(ioDispatcher) {
                newsViewModel
                    .pubsForFirstScreen
                    .collectLatest { loadNews(this, it) }
            }

    }

    /**
     * Either id may be null; both are passed on to getTimetableOnDay, and each lessons resource is
     * handled as it is emitted.
     */
    internal fun loadStartTimeTable(groupId: Int? = null, teacherId: Int? = null){
        jobTimetable = lifecycleScope.launch(ioDispatcher) {
            timetableViewModel
                .getTimetableOnDay(groupId, teacherId)
                .collectLatest { weekDay -> handleLessonsResource(weekDay, this) }
        }
    }

    /**
     * The emit runs in a launched coroutine, while the load below runs at once on the calling
     * thread. For that reason the load uses the day argument rather than the flow's value. For
     * example, a student account calls loadDayStudent(day, timetableId).
     */
    private fun loadTimeTable(day: String){
        lifecycleScope.launch(ioDispatcher) {
            timetableViewModel.getSelectedDayFlow().emit(day)
            diagnostics.appendLog(diagnostics.i(this, "set date: $day").msg)
        }
        userDataViewModel.getUser().value.data?.let {
            val account = Utils.getUserAccount(requireContext(), it)
            if (account.isStudent)
                timetableViewModel.loadDayStudent(day, account.timetableId)
            else if (account.isTeacher)
                timetableViewModel.loadDayTeacher(day, account.timetableId)
        }
    }

    /**
     * Builds the arguments for the lesson detail, with groupId and teacherId set to -1 when unset.
     * With group 5 and no teacher, it sends groupId 5, teacherId -1, the selected date and the
     * tapped position.
     */
    private fun openDetailEventFragment(position: Int) {
        findNavController().currentDestination?.id?.let {
            if (it == R.id.mainFragment) {
                findNavController().navigate(
                    HomeFragmentDirections.actionMainFragmentToContainerBottomSheetDialogFragment(
                        R.navigation.navigation_search_lesson, Bundle().apply {
                            putInt(
                                "groupId",
                                timetableViewModel.getLiveDataGroup().value?.id ?: -1
                            )
                            putInt(
                                "teacherId",
                                timetableViewModel.getLiveDataTeacher().value?.id ?: -1
                            )
                            putString("date", timetableViewModel.getSelectedDayFlow().value)
                            putInt("position", position)
                        }, R.id.detailEventFragment
                    )
                )

                diagnostics.apply {
                    appendLog(
                        this.i(
                            this@HomeFragment,
                            "navigateToDetailEventFragment " +
                                    "groupId: ${timetableViewModel.getLiveDataGroup().value?.id ?: -1} " +
                                    "date: ${timetableViewModel.getSelectedDayFlow().value} " +
                                    "position: $position"
                        )
                            .msg
                    )
                }
            }
        }
    }
}
