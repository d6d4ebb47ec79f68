/*
 * Shows one handbook topic as a list, and the topic comes from the navigation argument.
 * onViewCreated adds the search menu, attaches the shared adapter and layout manager to the
 * recycler, shows the filter buttons only for teachers, and then calls exactly one loading method
 * for the topic. Each loading method picks a shimmer layout, stores in the adapter's loadItems the
 * view-model request to run, and keeps a closeable observer that turns Resource or ResourceState
 * values into list content, an error row, a toast and a log entry. The teachers mode also adds
 * paging on scroll, a filter-count badge, scroll-to-top on fresh inserts and a debounced search.
 * onDestroyView closes every observer and removes the listeners before the binding is released.
 */
package ru.albevik.platformsuai.android.ui.main.detailinfo

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import dev.icerock.moko.mvvm.ResourceState
import dev.icerock.moko.mvvm.livedata.Closeable
import dev.icerock.moko.mvvm.livedata.addCloseableObserver
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.albevik.platformsuai.android.MainActivity
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentDetailInfoBinding
import ru.albevik.platformsuai.android.tools.NpaLinearLayoutManager
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.Utils.tryHideShimmer
import ru.albevik.platformsuai.android.tools.Utils.tryShowShimmer
import ru.albevik.platformsuai.android.ui.main.info.TopicGridAdapter.Topic
import ru.albevik.platformsuai.data.FullScreenErrorItem
import ru.albevik.platformsuai.data.LoadingItem
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.HandbookViewModel

class DetailInfoFragment : Fragment(R.layout.fragment_detail_info), MenuProvider {
    private var _binding: FragmentDetailInfoBinding? = null
    /**
     * Throws IllegalStateException when read outside the span from onCreateView to onDestroyView,
     * so every observer and listener that touches it must be closed or removed in onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)

    private val diagnostics: Logging by inject()

    /**
     * Only topic is read from these arguments; it picks the loading method and whether search
     * reloads teachers or filters the adapter locally.
     */
    private val args: DetailInfoFragmentArgs by navArgs()

    private val viewModel: HandbookViewModel by viewModel()

    /**
     * Each loading method assigns these handles, and only one loading method runs per view, so
     * each field holds at most one live observer; observerCategories stays null except for
     * departments and division.
     */
    private var observerData: Closeable? = null
    private var observerCategories: Closeable? = null
    private var observerFilters: Closeable? = null

    /**
     * Set only by the teachers module; for other topics it stays null and onDestroyView has
     * nothing to remove.
     */
    private var childAttachStateChangeListener: RecyclerView.OnChildAttachStateChangeListener? =
        null

    private var adapterDataObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * Debounce state for teacher search: isEnd is false while a scheduled task has not yet run,
     * and the task itself sets it back to true on the Timer's thread.
     */
    var timer: Timer? = null
    var isEnd: Boolean = true

    private var searchView: SearchView? = null

    /**
     * Administration mode: loadItems requests the administration list, and the observer maps its
     * Resource into page results, a full-screen error row plus toast, or the shimmer.
     */
    private fun loadingAdministrationModule() {
        diagnostics.appendLog(diagnostics.i(this, "loadingAdministrationModule").msg)
        binding.shimmerRecyclerTeacher.apply {
            setShimmerItemCount(4)
            setShimmerLayout(R.layout.shimmer_item_administration)
        }

        groupieAdapter.loadItems = {
            viewModel.loadAdministration()
        }

        observerData =
            viewModel.administrationLiveData.addCloseableObserver {
                when (it) {
                    is Resource.Success -> {
                        binding.shimmerRecyclerTeacher.tryHideShimmer()
                        // Only the results of the successful payload are shown, not the wrapper
                        // object.
                        groupieAdapter.differ.submitList(it.data.results)
                    }

                    is Resource.Error -> {
                        // The error is shown twice, as the only row of the list and as a long
                        // toast, both using the same text from Utils.getMessage.
                        groupieAdapter.differ.submitList(
                            listOf(
                                FullScreenErrorItem(
                                    Utils.getMessage(it.message, it.status)
                                )
                            )
                        )
                        Toast.makeText(
                            requireContext(),
                            Utils.getMessage(it.message, it.status),
                            Toast.LENGTH_LONG
                        ).show()
                        binding.shimmerRecyclerTeacher.tryHideShimmer()

                        diagnostics.appendLog(
                            diagnostics.e(
                                this,
                                "loading administration status: ${it.status} message: ${it.message}"
                            ).msg
                        )
                    }

                    is Resource.Loading -> {
                        binding.shimmerRecyclerTeacher.showShimmer()
                    }
                }
            }
    }

    /**
     * Departments mode reads element 1 of the shared departmentsLiveData value, and the division
     * mode reads element 3 of the same value, so both topics are served by requestDepartments.
     */
    private fun loadingDepartmentsModule() {
        diagnostics.appendLog(diagnostics.i(this, "loadingDepartmentsModule").msg)
        binding.shimmerRecyclerTeacher.apply {
            setShimmerItemCount(4)
            setShimmerLayout(R.layout.shimmer_item_institute)
        }

        groupieAdapter.loadItems = {
            viewModel.requestDepartments()
        }

        observerData =
            viewModel.departmentsLiveData.addCloseableObserver {
                // Any value at index 1 that is not one of the three handled states is ignored.
                when (val resource = it[1]) {
                    is Resource.Success -> {
                        binding.shimmerRecyclerTeacher.tryHideShimmer()
                        groupieAdapter.differ.submitList(resource.data)
                    }

                    is Resource.Error -> {
                        Utils.getMessage(resource.message, resource.status).let { message ->
                            groupieAdapter.differ.submitList(listOf(FullScreenErrorItem(message)))
                            Toast.makeText(
                                requireContext(),
                                message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        binding.shimmerRecyclerTeacher.tryHideShimmer()

                        diagnostics.appendLog(
                            diagnostics.e(
                                this,
                                "loading departments status: ${resource.status} message: ${resource.message}"
                            ).msg
                        )
                    }

                    is Resource.Loading -> {
                        binding.shimmerRecyclerTeacher.tryShowShimmer()
                    }

                    else -> {}
                }
            }

        // Only a categories error is acted on; successful categories produce no change here.
        observerCategories =
            viewModel.categoriesLiveData.addCloseableObserver {
                when (it) {
                    is Resource.Error -> {
                        // After a categories failure the adapter's request is widened to reload
                        // categories before departments, so the next load retries both.
                        groupieAdapter.loadItems = {
                            viewModel.loadCategories()
                            viewModel.requestDepartments()
                        }
                        Utils.getMessage(it.message, it.status).let { message ->
                            groupieAdapter.differ.submitList(listOf(FullScreenErrorItem(message)))
                            Toast.makeText(
                                requireContext(),
                                message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        binding.shimmerRecyclerTeacher.tryHideShimmer()

                        diagnostics.appendLog(
                            diagnostics.e(
                                this,
                                "loading categories status: ${it.status} message: ${it.message}"
                            ).msg
                        )
                    }

                    else -> {}
                }
            }
    }

    /**
     * Division mode follows the departments path but reads element 3 of departmentsLiveData and
     * uses the division shimmer layout.
     */
    private fun loadingDivisionModule() {
        diagnostics.appendLog(diagnostics.i(this, "loadingDivisionModule").msg)
        binding.shimmerRecyclerTeacher.apply {
            setShimmerLayout(R.layout.shimmer_item_division)
            setShimmerItemCount(4)
        }

        groupieAdapter.loadItems = {
            viewModel.requestDepartments()
        }

        observerData =
            viewModel.departmentsLiveData.addCloseableObserver {
                // For example, a value whose element 3 is Success has its data submitted as is;
                // other elements of the same value are not read here.
                when (val resource = it[3]) {
                    is Resource.Success -> {
                        binding.shimmerRecyclerTeacher.tryHideShimmer()
                        groupieAdapter.differ.submitList(resource.data)
                    }

                    is Resource.Error -> {
                        Utils.getMessage(resource.message, resource.status).let { message ->
                            groupieAdapter.differ.submitList(listOf(FullScreenErrorItem(message)))
                            Toast.makeText(
                                requireContext(),
                                message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        binding.shimmerRecyclerTeacher.tryHideShimmer()
                        diagnostics.appendLog(
                            diagnostics.e(
                                this,
                                "loading division status: ${resource.status} message: ${resource.message}"
                            ).msg
                        )
                    }

                    is Resource.Loading -> {
                        binding.shimmerRecyclerTeacher.tryShowShimmer()
                    }

                    else -> {}
                }
            }

        // Same categories error handling as departments: it swaps loadItems to reload categories
        // plus departments and replaces the list with one error row.
        observerCategories =
            viewModel.categoriesLiveData.addCloseableObserver {
                when (it) {
                    is Resource.Error -> {
                        groupieAdapter.loadItems = {
                            viewModel.loadCategories()
                            viewModel.requestDepartments()
                        }
                        binding.shimmerRecyclerTeacher.tryHideShimmer()
                        groupieAdapter.differ.submitList(
                            listOf(FullScreenErrorItem(Utils.getMessage(it.message, it.status)))
                        )
                        Toast.makeText(
                            requireContext(),
                            Utils.getMessage(it.message, it.status),
                            Toast.LENGTH_LONG
                        ).show()
                        diagnostics.appendLog(
                            diagnostics.e(
                                this,
                                "loading categories status: ${it.status} message: ${it.message}"
                            ).msg
                        )
                    }

                    else -> {}
                }
            }
    }


    /**
     * For-students mode observes forStudentsLiveData and shows the results of each successful
     * page.
     */
    private fun loadingForStudentsModule() {
        diagnostics.appendLog(diagnostics.i(this, "loadingForStudentsModule").msg)
        binding.shimmerRecyclerTeacher.apply {
            setShimmerItemCount(4)
            setShimmerLayout(R.layout.shimmer_item_handbook_study)
        }

        groupieAdapter.loadItems = {
            viewModel.loadForStudents()
        }

        observerData =
            viewModel.forStudentsLiveData.addCloseableObserver {
                when (it) {
                    is Resource.Success -> {
                        binding.shimmerRecyclerTeacher.tryHideShimmer()
                        // After the shimmer is hidden, the recycler is explicitly made visible
                        // before the results are submitted.
                        binding.shimmerRecyclerTeacher.visibility = View.VISIBLE
                        groupieAdapter.differ.submitList(it.data.results)
                    }

                    is Resource.Error -> {
                        groupieAdapter.differ.submitList(
                            listOf(
                                FullScreenErrorItem(
                                    Utils.getMessage(it.message, it.status)
                                )
                            )
                        )
                        Toast.makeText(
                            requireContext(),
                            Utils.getMessage(it.message, it.status),
                            Toast.LENGTH_LONG
                        ).show()
                        diagnostics.appendLog(
                            diagnostics.e(
                                this,
                                "loading for students status: ${it.status} message: ${it.message}"
                            ).msg
                        )
                        binding.shimmerRecyclerTeacher.tryHideShimmer()
                    }

                    is Resource.Loading -> {
                        binding.shimmerRecyclerTeacher.tryShowShimmer()
                    }
                }
            }
    }

    /**
     * Study mode uses the same shimmer layout as the for-students mode but observes studyLiveData
     * and reloads through loadStudy.
     */
    private fun loadingStudyModule() {
        diagnostics.appendLog(diagnostics.i(this, "loadingStudyModule").msg)
        binding.shimmerRecyclerTeacher.apply {
            setShimmerItemCount(4)
            setShimmerLayout(R.layout.shimmer_item_handbook_study)
        }

        groupieAdapter.loadItems = {
            viewModel.loadStudy()
        }

        observerData =
            viewModel.studyLiveData.addCloseableObserver {
                when (it) {
                    is Resource.Success -> {
                        binding.shimmerRecyclerTeacher.tryHideShimmer()
                        groupieAdapter.differ.submitList(it.data.results)
                    }

                    is Resource.Error -> {
                        groupieAdapter.differ.submitList(
                            listOf(
                                FullScreenErrorItem(
                                    Utils.getMessage(it.message, it.status)
                                )
                            )
                        )
                        Toast.makeText(
                            requireContext(),
                            Utils.getMessage(it.message, it.status),
                            Toast.LENGTH_LONG
                        ).show()
                        binding.shimmerRecyclerTeacher.tryHideShimmer()
                        diagnostics.appendLog(
                            diagnostics.e(
                                this,
                                "loading study status: ${it.status} message: ${it.message}"
                            ).msg
                        )
                    }

                    is Resource.Loading -> {
                        binding.shimmerRecyclerTeacher.tryShowShimmer()
                    }
                }
            }
    }

    /**
     * Teachers mode needs the layout manager already attached in onViewCreated so that the paging
     * check can read visible positions.
     */
    private fun loadingTeachersModule(layoutManager: NpaLinearLayoutManager) {
        adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // Only an insert that starts at position 0, such as a newly submitted first page,
                // returns the list to the top; pages appended further down keep the scroll
                // position.
                if (positionStart == 0) {
                    scrollToTop()
                }
            }
        }
        // Registered on the adapter, which outlives the view, so onDestroyView must unregister it
        // or it would keep calling scrollToTop on a released binding.
        adapterDataObserver?.let { groupieAdapter.registerAdapterDataObserver(it) }

        diagnostics.appendLog(diagnostics.i(this, "loadingTeachersModule").msg)
        childAttachStateChangeListener = object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                val itemCount = groupieAdapter.itemCount
                // Example: with 20 items, attaching the child at position 18 or 19 passes this
                // check, unless the list is empty or already ends in a LoadingItem, which stops a
                // second request while one page is still loading.
                if (binding.shimmerRecyclerTeacher.getChildAdapterPosition(view) >= (itemCount - 2)
                    && !groupieAdapter.currentList.isEmpty() &&
                    groupieAdapter.currentList.last() !is LoadingItem
                ) {
                    // Second check, for example with 8 attached children: the last visible
                    // position must be above 6 before the next page is requested.
                    if (layoutManager.findLastVisibleItemPosition() > (binding.shimmerRecyclerTeacher.childCount - 2))
                        viewModel.loadNextTeachers()
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        }

        // The badge observer is created only in the teachers mode, so observerFilters stays null
        // for the other topics.
        setBadge()
        binding.shimmerRecyclerTeacher.apply {
            // Seven placeholder rows are shown here, compared with four in the other modes.
            setShimmerItemCount(7)
            setShimmerLayout(R.layout.shimmer_item_teacher)
        }

        // A retry or first load starts from the first teachers page, while scrolling asks for the
        // following pages.
        groupieAdapter.loadItems = {
            viewModel.loadFirstPageTeachers()
        }

        observerData =
            viewModel.state.addCloseableObserver {
                when (it) {
                    is ResourceState.Success -> {
                        binding.layoutFoundNothing.root.visibility = View.GONE
                        // Submitting from lifecycleScope ties the list update to the fragment's
                        // lifecycle, so it is dropped if the fragment is destroyed first.
                        lifecycleScope.launch {
                            groupieAdapter.differ.submitList(it.data)
                        }
                    }

                    is ResourceState.Failed -> {
                        binding.shimmerRecyclerTeacher.tryHideShimmer()
                        groupieAdapter.differ.submitList(
                            listOf(
                                FullScreenErrorItem(
                                    it.errorValue() ?: ""
                                )
                            )
                        )
                        binding.layoutFoundNothing.root.visibility = View.GONE
                        println("ResourceState.Failed" + it.errorValue())
                        diagnostics.appendLog(
                            diagnostics.e(
                                this,
                                "loading teachers message: ${it.error}"
                            ).msg
                        )
                        // Failed hides the shimmer itself and returns, so the common hide below
                        // runs only after Success and Empty.
                        return@addCloseableObserver
                    }

                    is ResourceState.Loading -> {
                        binding.layoutFoundNothing.root.visibility = View.GONE
                        binding.shimmerRecyclerTeacher.tryShowShimmer()
                        // Returning here keeps the shimmer showing until a later state hides it.
                        return@addCloseableObserver
                    }

                    is ResourceState.Empty -> {
                        // An empty result shows the found-nothing layout and clears the list;
                        // every other state hides that layout again.
                        binding.layoutFoundNothing.root.visibility = View.VISIBLE
                        groupieAdapter.differ.submitList(emptyList())
                    }

                    else -> {
                        return@addCloseableObserver
                    }
                }
                binding.shimmerRecyclerTeacher.tryHideShimmer()
            }

        childAttachStateChangeListener?.let {
            binding.shimmerRecyclerTeacher.addOnChildAttachStateChangeListener(it)
        }

        binding.buttonOpenFilters.setOnClickListener {
            diagnostics.appendLog(diagnostics.i(this, "buttonOpenFilters.onClick").msg)
            // The query listener is detached before navigating, so text changes while this screen
            // leaves do not schedule a reload; onPrepareMenu attaches it again when the menu is
            // prepared again.
            searchView?.setOnQueryTextListener(null)
            openFilters()
        }
        binding.buttonDropFilters.setOnClickListener {
            diagnostics.appendLog(diagnostics.i(this, "buttonDropFilters.onClick").msg)
            (requireActivity() as MainActivity).collapseActionView()
            viewModel.clearTeacherPagination()
        }
    }

    /**
     * Navigates only while this fragment is the current destination, so a second tap after
     * navigation has started is ignored and the action is not run from the wrong destination.
     */
    private fun openFilters() {
        if (findNavController().currentDestination?.id == R.id.detailInfoFragment) {
            diagnostics.appendLog(diagnostics.i(this, "navigateToFilterTeachersFragment").msg)
            findNavController().navigate(
                DetailInfoFragmentDirections
                    .actionDetailInfoFragmentToContainerBottomSheetDialogFragment(
                        R.navigation.navigation_filter_teachers,
                        Bundle(),
                        R.id.filterTeachersFragment
                    )
            )
        }
    }

    /**
     * Receives the two ids from the adapter's second callback and passes them on unchanged, in
     * that order, as the action arguments.
     */
    private fun openInfoTeacherFragment(teacherId: Int, userId: Int) {
        if (findNavController().currentDestination?.id == R.id.detailInfoFragment) {
            diagnostics.appendLog(diagnostics.i(this, "navigateToInfoTeacherFragment").msg)
            findNavController().navigate(
                DetailInfoFragmentDirections.actionDetailInfoFragmentToInfoTeacherFragment(
                    teacherId,
                    userId
                )
            )
        }
    }

    /**
     * A single badge drawable is created per call and reused for every filter count the observer
     * delivers.
     */
    private fun setBadge() {
        val drawable = BadgeDrawable.create(requireContext())

        observerFilters =
            viewModel.filtersMutableLiveData.addCloseableObserver { number ->
                if (number > 0) {
                    diagnostics.appendLog(diagnostics.i(this, "set badge with number: $number").msg)
                    binding.buttonOpenFilters.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            drawable.number = number
                            drawable.isVisible = true
                            drawable.horizontalOffset =
                                Utils.pixel(requireContext(), 17).toInt()
                            drawable.verticalOffset =
                                Utils.pixel(requireContext(), 17).toInt()
                            drawable.badgeGravity = Gravity.TOP or Gravity.END
                            BadgeUtils.attachBadgeDrawable(drawable, binding.buttonOpenFilters)
                            // The listener removes itself after the first layout, so each positive
                            // emission attaches the badge once.
                            binding.buttonOpenFilters.viewTreeObserver.removeOnGlobalLayoutListener(
                                this
                            )
                        }
                    })
                } else {
                    drawable.isVisible = false
                }
            }
    }

    private fun setFiltersHeader(isNeed: Boolean) {
        diagnostics.appendLog(diagnostics.i(this, "setFiltersHeader: $isNeed").msg)
        // Both filter buttons are shown or hidden together, and onViewCreated passes true only for
        // the teachers topic.
        binding.buttonDropFilters.visibility = if (isNeed) View.VISIBLE else View.GONE
        binding.buttonOpenFilters.visibility = if (isNeed) View.VISIBLE else View.GONE
    }

    private fun setupMenu() {
        // The activity hosts the menu, so this screen adds its search item as a provider and does
        // not own a toolbar.
        val menuHost: MenuHost = requireActivity()
        // Tied to this screen's back-stack entry at RESUMED, so the menu is added while the screen is
        // on top and removed under a sheet or when the screen goes away; added again, it is prepared again.
        menuHost.addMenuProvider(this, findNavController().getBackStackEntry(R.id.detailInfoFragment), Lifecycle.State.RESUMED)
    }

    /**
     * Runs each time the provider is added back; it gets the SearchView, restores a saved teacher
     * query, applies dark-theme tints and attaches the close and query listeners.
     */
    override fun onPrepareMenu(menu: Menu) {
        val searchItem = menu.findItem(R.id.action_search)
        searchView = searchItem?.actionView as SearchView

        val searchText = searchView?.findViewById(androidx.appcompat.R.id.search_src_text) as? EditText
        val closeButton = searchView?.findViewById(androidx.appcompat.R.id.search_close_btn) as? ImageView

        // A previous teacher search kept in the view model is shown again by expanding the action
        // and setting the text without submitting it.
        if (viewModel.searchFullName != null && args.topic == Topic.Teachers) {
            searchItem!!.expandActionView()
            searchView?.setQuery(
                Editable.Factory.getInstance().newEditable(viewModel.searchFullName),
                false
            )
        }

        // In dark theme the search text, hint, underline and plate are tinted white, and the close
        // icon is replaced.
        if (with(Utils) { requireContext().isDarkThemeOn() }) {
            searchView?.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)?.apply {
                setTextColor(Color.WHITE)
                setHintTextColor(Color.WHITE)
            }
            searchText?.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
            searchView?.findViewById<View>(androidx.appcompat.R.id.search_plate)
                ?.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
            closeButton?.setImageResource(R.drawable.baseline_close_24)
        }

        // Setting the query to empty also reaches onQueryTextChange below; the view model's search
        // is then cleared and the pagination updated at once, without waiting for the debounce.
        closeButton?.setOnClickListener {
            diagnostics.appendLog(diagnostics.i(this, "close search view").msg)
            searchView?.setQuery("", true)
            viewModel.searchFullName = null
            viewModel.updateTeacherPagination()
        }

        if (searchView != null) {
            searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                // Teachers topic, for example typing "I" and then "Iv" within 500 ms: the first
                // change schedules a task, and the second cancels it and schedules a new one, so
                // only "Iv" reaches the view model; empty text is stored as null.
                override fun onQueryTextChange(newData: String): Boolean {
                    if (args.topic == Topic.Teachers) {
                        if (!isEnd) {
                            timer?.cancel()
                            timer = null
                            isEnd = true
                        }
                        timer?.cancel()
                        // No timer is scheduled once this screen has gone or navigation has moved to another destination.
                        if (isAdded && findNavController().currentDestination?.id == R.id.detailInfoFragment) {
                            isEnd = false
                            timer = Timer()
                            // Debounce the search so the teachers list is reloaded only after typing pauses
                            timer?.schedule(object :
                                TimerTask() {
                                // Runs on the Timer's background thread, not the main thread, 500
                                // ms after the last change that was not cancelled.
                                override fun run() {
                                    isEnd = true
                                    viewModel.searchFullName = newData.ifEmpty { null }
                                    viewModel.updateTeacherPagination()
                                    diagnostics.appendLog(diagnostics.i(this, "end timer").msg)
                                }
                            }, 500)
                        }
                    } else {
                        // Other topics filter the rows already loaded through the adapter's
                        // Filter, with no network reload and no debounce.
                        groupieAdapter.filter.filter(newData)
                    }
                    // Returning false leaves the SearchView's default handling in place for both
                    // callbacks.
                    return false
                }
            })
        }
    }

    /**
     * The menu has no item actions handled here, and search is driven only by the query listener.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return false
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // The menu resource is chosen by theme, so the dark variant is inflated when Utils reports
        // dark theme.
        menuInflater.inflate(
            if (with(Utils) { requireContext().isDarkThemeOn() }) R.menu.appbar_info_dark else R.menu.appbar_info,
            menu
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated args: ${args.toBundle()}").msg)

        // Needs the navigation back stack to already contain detailInfoFragment, because setupMenu
        // looks up that entry.
        setupMenu()

        // The same layout manager instance goes to the recycler and to the teachers module, so the
        // paging check reads the manager that is actually attached.
        val layoutManager = NpaLinearLayoutManager(requireContext())

        binding.shimmerRecyclerTeacher.apply {
            adapter = groupieAdapter
            this.layoutManager = layoutManager
        }

        setFiltersHeader(args.topic == Topic.Teachers)
        // Every topic maps to exactly one loading method, so exactly one set of observers is
        // created per view.
        when (args.topic) {
            Topic.Division -> loadingDivisionModule()

            Topic.Administration -> loadingAdministrationModule()

            Topic.Teachers -> loadingTeachersModule(layoutManager)

            Topic.Study -> loadingStudyModule()

            Topic.Departments -> loadingDepartmentsModule()

            Topic.ForStudents -> loadingForStudentsModule()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDetailInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Releases everything the loading methods attached; all of it runs before _binding is nulled,
     * because binding throws afterward.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        // Closing the observers first stops later live-data values from reaching callbacks that
        // read binding.
        observerFilters?.close()
        observerData?.close()
        observerCategories?.close()
        // A pending search task is cancelled so it cannot update the view model after the view is
        // gone.
        timer?.cancel()
        // The adapter is detached from the recycler because the adapter lives with the fragment
        // and would otherwise keep a reference to the old view.
        binding.shimmerRecyclerTeacher.adapter = null
        childAttachStateChangeListener?.let {
            binding.shimmerRecyclerTeacher.removeOnChildAttachStateChangeListener(it)
        }
        adapterDataObserver?.let { groupieAdapter.unregisterAdapterDataObserver(it) }
        searchView = null
        _binding = null
    }

    /**
     * Only acts when some item is fully visible, since -1 means no item is fully visible. Example:
     * first visible item at 40 jumps to 2, then scrolls smoothly to 0; at 5 or less it only
     * scrolls smoothly.
     */
    fun scrollToTop() {
        val layoutManager = binding.shimmerRecyclerTeacher.layoutManager as? NpaLinearLayoutManager
        if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() >= 0) {
            if (layoutManager.findFirstVisibleItemPosition() > 5) {
                binding.shimmerRecyclerTeacher.scrollToPosition(2)
            }
            binding.shimmerRecyclerTeacher.smoothScrollToPosition(0)
            diagnostics.appendLog(diagnostics.i(this, "scrollToTop").msg)
        }
    }

    /**
     * Created with the fragment, not the view. Its callbacks read binding and viewModel only when
     * invoked; a search filter can publish after the view is gone, so the scroll skips a missing view.
     */
    val groupieAdapter: DetailInfoAdapter = DetailInfoAdapter(
        {
            // First adapter callback: scrolls to the given position, and is skipped when the view
            // is gone.
            _binding?.shimmerRecyclerTeacher?.scrollToPosition(it)
        },
        { pos, id ->
            openInfoTeacherFragment(pos, id)
        },
        {
            // Third callback: requests the next teacher page and emits Loading into
            // teacherPaginationErrorLiveData from a MainScope coroutine, which is not cancelled
            // with this fragment.
            viewModel.loadNextTeachers()
            MainScope().launch {
                viewModel.teacherPaginationErrorLiveData.emit(ResourceState.Loading())
            }
        }
    )
}
