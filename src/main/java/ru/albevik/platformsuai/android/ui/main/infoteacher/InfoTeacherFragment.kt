/*
 * Shows one teacher's detail screen with the teacher's name, a list of positions, contacts and a
 * grid of section buttons for education, achievements, publications and subjects. onViewCreated
 * attaches three adapters, asks HandbookViewModel to load the four sections and subscribes to the
 * teacher state, each section's result and the teacher profile. The subscription handles are kept
 * in fields and closed or cancelled in onDestroyView. The button grid is driven by liveData, which
 * addButtonInLiveData and the error branches rebuild as ButtonInfo items sorted by ord, followed
 * by any ErrorItem rows. Tapping a position, division or faculty sets that filter in the view
 * model, clears the other two and pops back, while a button opens a bottom sheet that hosts the
 * section's navigation graph.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.stfalcon.imageviewer.StfalconImageViewer
import dev.icerock.moko.mvvm.livedata.Closeable
import dev.icerock.moko.mvvm.livedata.addCloseableObserver
import dev.icerock.moko.mvvm.livedata.asLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentInfoTeacherBinding
import ru.albevik.platformsuai.android.databinding.ViewImageOverlayBinding
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.ValueKeeperLiveData
import ru.albevik.platformsuai.data.ErrorItem
import ru.albevik.platformsuai.data.PagingItem
import ru.albevik.platformsuai.data.handbook.teachers.Teacher
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.HandbookViewModel
import kotlin.math.ceil
import kotlin.math.roundToInt

class InfoTeacherFragment :
    Fragment(R.layout.fragment_info_teacher) {
    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding accessor
     * below throws if it is read outside that window.
     */
    private var _binding: FragmentInfoTeacherBinding? = null
    /**
     * Created on first use by LoggingInjector and used by every handler here to append info and
     * error lines to the log.
     */
    internal val diagnostics: Logging by lazy(LoggingInjector(this, null, null))

    /**
     * The destination check makes a second tap, arriving after popBackStack has already left this
     * screen, do nothing. Clearing sub-parent and subunit first leaves position as the only active
     * filter. The pagination update runs before the pop, so the previous screen returns to a list
     * built with the new filter.
     */
    private val onPositionClickListener = { position: Int, name: String ->
        if (findNavController().currentDestination?.id == R.id.infoTeacherFragment) {
            diagnostics.appendLog(diagnostics.i(this, "textTeacherPositionName.onClick").msg)
            viewModel.setSubParent()
            viewModel.setSubunit()
            viewModel.setPosition(id = position, name = name)
            viewModel.updateTeacherPagination()
            diagnostics.appendLog(diagnostics.i(this, "navigateToPreviousFragment").msg)
            findNavController().popBackStack()
        }
    }
    /**
     * Same sequence as the position listener, but subunit becomes the only filter set with the
     * tapped id and name.
     */
    private val onDivisionClickListener = { position: Int, name: String ->
        if (findNavController().currentDestination?.id == R.id.infoTeacherFragment) {
            diagnostics.appendLog(diagnostics.i(this, "textTeacherPositionDivision.onClick").msg)
            viewModel.setSubParent()
            viewModel.setPosition()
            viewModel.setSubunit(id = position, name = name)
            viewModel.updateTeacherPagination()
            diagnostics.appendLog(diagnostics.i(this, "navigateToPreviousFragment").msg)
            findNavController().popBackStack()
        }
    }
    /**
     * Same sequence again, with sub-parent as the only filter. Here subunit and position are
     * cleared before sub-parent is set.
     */
    private val onFacultyClickListener = { position: Int, name: String ->
        if (findNavController().currentDestination?.id == R.id.infoTeacherFragment) {
            diagnostics.appendLog(diagnostics.i(this, "textTeacherPositionInstitute.onClick").msg)
            viewModel.setSubunit()
            viewModel.setPosition()
            viewModel.setSubParent(id = position, name = name)
            viewModel.updateTeacherPagination()
            diagnostics.appendLog(diagnostics.i(this, "navigateToPreviousFragment").msg)
            findNavController().popBackStack()
        }
    }

    /**
     * teacherId keys teacher lookups and the subjects map, while userSiteId keys the educations,
     * achievements and publications maps.
     */
    val args: InfoTeacherFragmentArgs by navArgs()
    /**
     * NONE mode skips locking on first access, so the view model must first be touched from a
     * single thread.
     */
    val viewModel: HandbookViewModel by lazy(LazyThreadSafetyMode.NONE, HandbookViewModelProvider(this, null, { this }, null, null))
    /**
     * The trailing lambda looks up the teacher for args.teacherId in the current state and passes
     * that teacher to loadPostTeacher. It does nothing when the state holds no data or no matching
     * teacher.
     */
    private val postTeachersAdapter = PostTeachersAdapter(
        onPositionClickListener,
        onDivisionClickListener,
        onFacultyClickListener
    ) {
        val teacher = viewModel.state.value.dataValue()?.filterIsInstance<Teacher>()?.firstOrNull { it.id == args.teacherId }
        if (teacher != null) {
            viewModel.loadPostTeacher(listOf(teacher))
        }
    }
    internal val contactAdapter = ContactAdapter()
    /**
     * Re-issues the same four section requests as onViewCreated, with the same ids and token.
     * Results arrive through the observers registered there.
     */
    private val buttonsInfoAdapter: ButtonsAdapter = ButtonsAdapter {
        diagnostics.appendLog(diagnostics.i(this, "reload buttons").msg)
        viewModel.loadEducations(args.userSiteId, token)
        viewModel.loadSubjects(args.teacherId, token)
        viewModel.loadAchievements(args.userSiteId, token)
        viewModel.loadPublications(args.userSiteId)
    }
    /**
     * Read from the context on first access, so the first read must happen while the fragment is
     * attached; onViewCreated is the first place that reads it.
     */
    internal val token by lazy { with(Utils) { requireContext().getToken() } }
    /**
     * Each handle is stored so onDestroyView can stop it. Achievements is held as a coroutine Job
     * because that source is collected as a flow, not observed.
     */
    private var observerTeachers: Closeable? = null
    private var observerTeacherProfile: Closeable? = null
    private var observerEducations: Closeable? = null
    private var jobAchievements: Job? = null
    private var observerPublications: Closeable? = null
    private var observerSubjects: Closeable? = null
    /**
     * ord 0 places this button first in the grid. A tap takes user_site_id from the teacher in the
     * current state, not from args. If the teacher is missing or that id is null, nothing happens.
     * The id is sent to the bottom sheet under the "siteId" key.
     */
    private val educationButtonInfo =  ButtonInfo(title = R.string.education, ord = 0) {
        if (findNavController().currentDestination?.id == R.id.infoTeacherFragment) {
            viewModel.state.value.dataValue()?.filterIsInstance<Teacher>()?.firstOrNull { it.id == args.teacherId }?.user_site_id?.let {
                diagnostics.appendLog(diagnostics.i(this, "navigateToEducationTeacherFragment siteId: $it").msg)

                findNavController().navigate(
                    InfoTeacherFragmentDirections.actionInfoTeacherFragmentToContainerBottomSheetDialogFragment(
                        R.navigation.navigation_education,
                        Bundle().apply { putInt("siteId", it) },
                        R.id.educationTeacherFragment,
                    ),
                )
            }
        }
    }

    /**
     * ord 1 places this button second. Apart from the graph and start destination, it follows the
     * same lookup and navigation as the education button.
     */
    internal val achievementButtonInfo =  ButtonInfo(title = R.string.progress, ord = 1) {
        if (findNavController().currentDestination?.id == R.id.infoTeacherFragment) {
            viewModel.state.value.dataValue()?.filterIsInstance<Teacher>()?.firstOrNull { it.id == args.teacherId }?.user_site_id?.let {
                diagnostics.appendLog(diagnostics.i(this, "navigateToAchievementsTeacherFragment siteId: $it").msg)

                findNavController().navigate(
                    InfoTeacherFragmentDirections.actionInfoTeacherFragmentToContainerBottomSheetDialogFragment(
                        R.navigation.navigation_achievement,
                        Bundle().apply { putInt("siteId", it) },
                        R.id.achievementsTeacherFragment,
                    ),
                )
            }
        }
    }

    /**
     * ord 2 places this button third. Apart from the graph and start destination, it follows the
     * same lookup and navigation as the education button.
     */
    private val publicationsButtonInfo =  ButtonInfo(title = R.string.publications, ord = 2) {
        if (findNavController().currentDestination?.id == R.id.infoTeacherFragment) {
            viewModel.state.value.dataValue()?.filterIsInstance<Teacher>()?.firstOrNull { it.id == args.teacherId }?.user_site_id?.let {
                diagnostics.appendLog(diagnostics.i(this, "navigateToPublicationsTeacherFragment siteId: $it").msg)

                findNavController().navigate(
                    InfoTeacherFragmentDirections.actionInfoTeacherFragmentToContainerBottomSheetDialogFragment(
                        R.navigation.navigation_publication,
                        Bundle().apply { putInt("siteId", it) },
                        R.id.publicationsFragment,
                    ),
                )
            }
        }
    }

    /**
     * ord 3 places this button last. Unlike the other three buttons, it passes the teacher's own
     * id under "userId" instead of the site id.
     */
    private val subjectsButtonInfo =  ButtonInfo(title = R.string.subjects, ord = 3) {
        if (findNavController().currentDestination?.id == R.id.infoTeacherFragment) {
            viewModel.state.value.dataValue()?.filterIsInstance<Teacher>()?.firstOrNull { it.id == args.teacherId }?.id?.let {
                diagnostics.appendLog(diagnostics.i(this, "navigateToSubjectsTeacherFragment userId: $it").msg)

                findNavController().navigate(
                    InfoTeacherFragmentDirections.actionInfoTeacherFragmentToContainerBottomSheetDialogFragment(
                        R.navigation.navigation_subject,
                        Bundle().apply { putInt("userId", it) },
                        R.id.subjectTeacherFragment,
                    ),
                )
            }
        }
    }

    /**
     * Starts empty. It holds ButtonInfo items sorted by ord, followed by any ErrorItem rows, and
     * is rebuilt as a whole list on every change so that submitList sees a new list.
     */
    internal val liveData = ValueKeeperLiveData<List<PagingItem>>(listOf())

    // Shows the button when its section has items and hides it when the section is empty
    internal fun addButtonInLiveData(
        buttonInfo: ButtonInfo,
        countItems: Int,
    ) {
        // The contains checks make the function do nothing when asked to add a button that is
        // already shown or to remove one that is absent. A null value skips both branches. For
        // example, with [education(0), subjects(3)] shown, publications with a count of 5 yields
        // [education, publications, subjects], then the existing error rows.
        if (countItems > 0 && liveData.value?.contains(buttonInfo) == false) {
            // An error row tagged with this button's ord means the section has now loaded, so the
            // list is rebuilt from the buttons alone. That drops every ErrorItem, not just the
            // matching one.
            if (liveData.value?.firstOrNull { it is ErrorItem && it.tag == buttonInfo.ord } != null) {
                liveData.value =
                    liveData.value
                        ?.filterIsInstance<ButtonInfo>()
                        ?.plus(buttonInfo)
                        ?.sortedBy { it.ord } ?: listOf()
            } else {
                // No error row belongs to this section, so existing ErrorItem rows are appended
                // after the re-sorted buttons to keep them at the end.
                liveData.value =
                    (
                        liveData.value
                            ?.filterIsInstance<ButtonInfo>()
                            ?.plus(buttonInfo)
                            ?.sortedBy { it.ord } ?: listOf()
                    )
                        .plus(
                            liveData.value?.filterIsInstance<ErrorItem>()
                                ?: listOf(),
                        )
            }
        } else if (liveData.value?.contains(buttonInfo) == true && countItems == 0) {
            // Removal path for a section that reported zero items. An error row tagged with this
            // ord again leads to a rebuild from the buttons only.
            if (liveData.value?.firstOrNull { it is ErrorItem && it.tag == buttonInfo.ord } != null) {
                liveData.value =
                    liveData.value
                        ?.filterIsInstance<ButtonInfo>()
                        ?.minus(buttonInfo)
                        ?.sortedBy { it.ord } ?: listOf()
            } else {
                // Removes the button, re-sorts the rest and appends the existing ErrorItem rows.
                // The outer fallback gives an empty list only if the value is null.
                liveData.value =
                    (
                        liveData.value
                            ?.filterIsInstance<ButtonInfo>()
                            ?.minus(buttonInfo)
                            ?.sortedBy { it.ord }
                            ?.plus(
                                liveData.value?.filterIsInstance<ErrorItem>()
                                    ?: listOf(),
                            )
                            ?: listOf()
                    )
            }
        }
    }


    /**
     * Non-null view of _binding, valid only while the view exists.
     */
    internal val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passes false for attaching because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentInfoTeacherBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        // Observers are closed and the achievements job cancelled before _binding is cleared, so
        // no later emission reaches a view that is gone.
        observerTeachers?.close()
        observerTeacherProfile?.close()
        observerEducations?.close()
        observerPublications?.close()
        jobAchievements?.cancel()
        observerSubjects?.close()
        // The adapters are fields that outlive the view, so detaching them keeps them from holding
        // references to the destroyed RecyclerViews.
        binding.recyclerContacts.adapter = null
        binding.recyclerPositions.adapter = null
        binding.recyclerButtonsInfo.adapter = null
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated args: ${args.toBundle()}").msg)
        binding.recyclerPositions.adapter = postTeachersAdapter
        binding.recyclerContacts.adapter = contactAdapter
        binding.recyclerButtonsInfo.adapter = buttonsInfoAdapter
        // The requests are sent before the observers below are registered. Each observer then
        // reads its own entry from a map keyed by site id or teacher id.
        viewModel.loadEducations(args.userSiteId, token)
        viewModel.loadSubjects(args.teacherId, token)
        viewModel.loadAchievements(args.userSiteId, token)
        viewModel.loadPublications(args.userSiteId)


        // Tied to viewLifecycleOwner, so this observer stops with the view and, unlike the others,
        // needs no handle in onDestroyView.
        liveData.observe(viewLifecycleOwner) { list ->
            buttonsInfoAdapter.submitList(list)
        }

        (binding.recyclerButtonsInfo.layoutManager as? GridLayoutManager)?.apply {
            // Error rows and the last button of an odd count take the full width
            spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    // View type -1 is treated as a row that gets both spans. For example, three
                    // buttons give spans 1, 1, 2, so the third button fills the row, while four
                    // buttons all get span 1.
                    override fun getSpanSize(position: Int): Int {
                        return if (buttonsInfoAdapter.getItemViewType(position) != -1 && (itemCount % 2 == 0 || position != itemCount - 1)) {
                            1
                        } else {
                            2
                        }
                    }
                }
        }


        // Each successful emission that contains this teacher requests the profile again and
        // refills the name and position list.
        observerTeachers =
            viewModel.state.addCloseableObserver { state ->
                when {
                    state.isSuccess() -> {
                        state.dataValue()?.let { data ->
                            data.filterIsInstance<Teacher>().firstOrNull { it.id == args.teacherId }?.let { teacher ->
                                viewModel.loadTeacherProfile(
                                    teacherId = args.teacherId,
                                    token = token,
                                )
                                // Shows the teacher's full name from the matched record.
                                binding.textNameTeacherInfo.text = teacher.fullname
                                // Each post is counted as ceil(rate), with a missing rate counted
                                // as 1, and the sum is compared with positions.size. For example,
                                // rates 0.5 and 1.0 sum to 2; with three positions, an error row
                                // is appended after the two posts.
                                postTeachersAdapter.submitList(
                                    if (teacher.postTeachers.map {
                                            ceil(it.rate ?: 1.0).roundToInt()
                                        }.sum() == teacher.positions.size
                                    ) {
                                        teacher.postTeachers
                                    } else {
                                        teacher.postTeachers.plus(
                                            ErrorItem(
                                                message = "Не все должности загружены",
                                            ),
                                        )
                                    },
                                )
                            }
                        }
                    }

                    // A failure is only logged, and whatever the screen already shows stays in
                    // place.
                    state.isFailed() -> {
                        diagnostics.appendLog(diagnostics.e(this, "loading teacher message: ${state.errorValue()}").msg)
                    }
                }
            }

        // Converted to LiveData in the view's lifecycle scope before observing. Entries for other
        // site ids are ignored, and states other than success or error fall into the empty branch.
        observerEducations =
            viewModel.educationsLiveData.asLiveData(viewLifecycleOwner.lifecycleScope).addCloseableObserver { data ->
                data[args.userSiteId]?.let { resource ->
                    when (resource) {
                        is Resource.Success -> {
                            // A count of zero hides the education button, and a positive count
                            // shows it.
                            addButtonInLiveData(
                                buttonInfo = educationButtonInfo,
                                countItems = resource.data.count,
                            )
                        }

                        is Resource.Error -> {
                            // An error row is added only when none is present, so at most one
                            // shows at a time. Its tag holds this section's ord, so a later
                            // success for the section clears it through addButtonInLiveData.
                            if (liveData.value?.none { it is ErrorItem } == true) {
                                liveData.value =
                                    (
                                        liveData.value
                                            ?.filterIsInstance<ButtonInfo>()
                                            ?.sortedBy { it.ord }
                                            ?: listOf()
                                    ).plus(
                                        ErrorItem(
                                            message = "Проблема с загрузкой образований",
                                            tag = educationButtonInfo.ord,
                                        ),
                                    )
                            }
                            diagnostics.appendLog(
                                diagnostics.e(
                                    this,
                                    "loading teacher's educations status: ${resource::class.simpleName} message: ${resource.message}",
                                ).msg,
                            )
                        }

                        else -> {}
                    }
                }
            }
        // Keyed by teacherId rather than userSiteId and observed directly, with no lifecycle
        // conversion.
        observerSubjects =
            viewModel.subjectsLiveData.addCloseableObserver { data ->
                data[args.teacherId]?.let { resource ->
                    when (resource) {
                        is Resource.Success -> {
                            // Shows or hides the subjects button based on the count.
                            addButtonInLiveData(
                                buttonInfo = subjectsButtonInfo,
                                countItems = resource.data.count,
                            )
                        }

                        is Resource.Error -> {
                            if (liveData.value?.none { it is ErrorItem } == true) {
                                liveData.value =
                                    (
                                        liveData.value
                                            ?.filterIsInstance<ButtonInfo>()
                                            ?.sortedBy { it.ord }
                                            ?: listOf()
                                    ).plus(
                                        ErrorItem(
                                            message = "Проблема с загрузкой образований",
                                            tag = subjectsButtonInfo.ord,
                                        ),
                                    )
                            }
                            diagnostics.appendLog(
                                diagnostics.e(
                                    this,
                                    "loading teacher's subjects status: ${resource::class.simpleName} message: ${resource.message}",
                                ).msg,
                            )
                        }

                        else -> {}
                    }
                }
            }

        // Launched in the fragment's lifecycleScope, not the view's, so it could outlive the view;
        // onDestroyView cancels it explicitly. collectLatest drops the handling of an older map
        // when a newer one arrives.
        jobAchievements =
            lifecycleScope.launch {
                viewModel.achievementsLiveData.collectLatest { data ->
                    data[args.userSiteId]?.let { resource ->
                        when (resource) {
                            is Resource.Success -> {
                                // Shows or hides the achievements button based on the count.
                                addButtonInLiveData(
                                    buttonInfo = achievementButtonInfo,
                                    countItems = resource.data.count,
                                )
                            }

                            is Resource.Error -> {
                                if (liveData.value?.none { it is ErrorItem } == true) {
                                    liveData.value =
                                        (
                                            liveData.value
                                                ?.filterIsInstance<ButtonInfo>()
                                                ?.sortedBy { it.ord }
                                                ?: listOf()
                                        ).plus(
                                            ErrorItem(
                                                message = "Проблема с загрузкой образований",
                                                tag = achievementButtonInfo.ord,
                                            ),
                                        )
                                }
                                // The qualified this is needed because inside the coroutine a bare
                                // this refers to the coroutine scope, not the fragment.
                                diagnostics.appendLog(
                                    diagnostics.e(
                                        this@InfoTeacherFragment,
                                        "loading teacher's achievements status: ${resource::class.simpleName} message: ${resource.message}",
                                    ).msg,
                                )
                            }

                            else -> {}
                        }
                    }
                }
            }

        // Publications report totalCount rather than count, and that value decides whether the
        // button is shown.
        observerPublications =
            viewModel.publicationsLiveData.addCloseableObserver { data ->
                data[args.userSiteId]?.let { resource ->
                    when (resource) {
                        is Resource.Success -> {
                            addButtonInLiveData(
                                buttonInfo = publicationsButtonInfo,
                                countItems = resource.data.totalCount,
                            )
                        }

                        is Resource.Error -> {
                            if (liveData.value?.none { it is ErrorItem } == true) {
                                liveData.value =
                                    (
                                        liveData.value
                                            ?.filterIsInstance<ButtonInfo>()
                                            ?.sortedBy { it.ord }
                                            ?: listOf()
                                    ).plus(
                                        ErrorItem(
                                            message = "Проблема с загрузкой образований",
                                            tag = publicationsButtonInfo.ord,
                                        ),
                                    )
                            }
                            diagnostics.appendLog(
                                diagnostics.e(
                                    this@InfoTeacherFragment,
                                    "loading teacher's publications status: ${resource::class.simpleName} message: ${resource.message}",
                                ).msg,
                            )
                        }

                        else -> {}
                    }
                }
            }

        // Profile results are handled by TeacherProfileObserver, which receives this fragment so
        // it can use its internal members.
        observerTeacherProfile =
            viewModel.teachersProfileLiveData.addCloseableObserver(TeacherProfileObserver(this))
    }

    /**
     * Does nothing for an empty list. errorImage is handed to Glide as the image to show when a
     * load fails.
     */
    internal fun openViewer(imgUrl: List<String>, errorImage: String) {
        if (imgUrl.isNotEmpty()) {
            val overlayBinding =
                ViewImageOverlayBinding.bind(
                    LayoutInflater.from(requireContext())
                        .inflate(R.layout.view_image_overlay, null, false),
                )
            // Looks up the platform's status bar height by name. Since the viewer keeps the status
            // bar visible, the close button is pushed below it, plus 4 pixels.
            val resourceId: Int =
                resources.getIdentifier("status_bar_height", "dimen", "android")
            overlayBinding.posterOverlayDeleteButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin =
                    resources
                        .getDimensionPixelSize(resourceId) + 4
            }
            // Glide loads each URL into the view the viewer supplies, falling back to errorImage
            // on failure.
            val viewer =
                StfalconImageViewer.Builder(requireContext(), imgUrl) { view, image ->
                    Glide
                        .with(requireContext())
                        .load(image)
                        .error(errorImage)
                        .into(view)

                }
                    .withHiddenStatusBar(false)
                    .withOverlayView(overlayBinding.root)
                    .show(true)

            // Set after show because the listener needs the viewer reference to dismiss it.
            overlayBinding.posterOverlayDeleteButton.setOnClickListener {
                diagnostics.appendLog(
                    diagnostics.i(
                        this,
                        "posterOverlayDeleteButton.onClick",
                    ).msg,
                )
                viewer.dismiss()
            }
        }
    }
}
