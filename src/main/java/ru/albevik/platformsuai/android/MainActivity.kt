/*
 * Hosts the app's navigation graph and bottom navigation bar, and on every destination change
 * collapses or expands the toolbar, blocks and slides the bottom bar and FAB through their
 * HideBehaviorWithBlock behaviors, and recolours the toolbar for the calendar. A coroutine held in
 * job collects UserDataViewModel's user data and writes the timetable name into the toolbar chip;
 * updateGroup restarts that collection. onStart sends the user to StartActivity unless the user
 * data is a Success, and onStop cancels the collector and enqueues a DataBaseWorker run whose
 * results are logged. The flags isChangedToolbar, isChangedBNV and isChangedColorToolbar record
 * what the destination listener changed, so later destinations can undo it.
 */
package ru.albevik.platformsuai.android

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

import ru.albevik.platformsuai.android.databinding.ActivityMainBinding
import ru.albevik.platformsuai.android.tools.DataBaseWorker
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.Utils.isDarkThemeOn
import ru.albevik.platformsuai.android.ui.custombottomnavigationview.HideBehaviorWithBlock
import ru.albevik.platformsuai.android.ui.main.calendar.CalendarFragmentDirections
import ru.albevik.platformsuai.android.ui.main.home.HomeFragment
import ru.albevik.platformsuai.android.ui.main.news.NewsFragment
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.UserDataViewModel

class MainActivity : AppCompatActivity() {
    /**
     * Injected by Koin on first use. Its internal visibility lets other classes in the module log
     * through the activity's instance.
     */
    internal val diagnostics by inject<Logging>()
    /**
     * True while the destination listener has the toolbar collapsed. The next destination outside
     * both block lists expands the toolbar again and clears the flag.
     */
    private var isChangedToolbar = false

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var navHostController: NavController
    /**
     * The coroutine that collects user data into the toolbar chip. onStop cancels it, and
     * updateGroup cancels and replaces it, so only one collector from this activity runs at a
     * time.
     */
    private var job: Job? = null
    /**
     * onStop runs every time the activity leaves the screen, so this flag keeps the WorkManager
     * observer from being added more than once per activity instance.
     */
    private var isWorkObserverRegistered = false

    private val userDataViewModel by inject<UserDataViewModel>()

    /**
     * Set once the calendar styling is applied and never cleared. Each later destination outside
     * idDestinationToolbarTOROLLING reapplies the default toolbar colour and hides the chip.
     */
    private var isChangedColorToolbar = false
    /**
     * Set when a destination in idDestinationIsNotBNV blocks the bar and never cleared. After the
     * first such screen, every destination outside that list calls setIsBlock(false).
     */
    private var isChangedBNV = false


    /**
     * Inflated once, on first access (setContentView in onCreate), and the same instance is reused
     * by every method afterwards.
     */
    internal val binding: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }


    /**
     * Clicks the third menu item (index 2), the same item whose active indicator onCreate turns
     * off. This relies on the menu view being child 0 of the BottomNavigationView. Because the
     * click goes through the bar, the NavController wiring does the navigation.
     */
    private fun centerBNVClick() {
        diagnostics.appendLog(diagnostics.i(caller = this, "navigateToMainSubNavigation").msg)
        val menuView = binding.bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
        val iconView = menuView.getChildAt(2)
        iconView.performClick()
    }

    /**
     * Shrinks v from its measured height to nothing, then hides it, and returns the animation
     * length in ms. For example, 168 px at density 3.0 is 56 dp, so the run lasts 56 * 8 = 448 ms.
     */
    private fun collapse(v: View): Long {
        val initialHeight = v.measuredHeight

        val animation = object : Animation() {
            override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation
            ) {
                // On the final frame the view becomes GONE instead of keeping a zero height, so it
                // takes no space in the layout.
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    // Height falls linearly with interpolated time. For example, 168 px at 0.25
                    // gives 168 - 42 = 126 px.
                    v.layoutParams.height =
                        initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            // Returning true tells the animation framework that the view's bounds change, so the
            // parent re-lays it out on each frame.
            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        animation.interpolator = DecelerateInterpolator()
        // Length scales with height in dp, so taller views animate longer. The pixel height
        // divided by density is truncated toward zero by toLong.
        val durationMillis = (initialHeight / v.context.resources.displayMetrics.density).toLong()
        animation.duration = durationMillis * 8
        v.startAnimation(animation)
        return animation.duration
    }

    /**
     * Measures v at its parent's exact width with an unbounded height to find its natural height,
     * then grows it from 1 px to that height. The parent must be a View or the cast throws. At 168
     * px and density 3.0 the run is 56 * 4 = 224 ms, half as long as collapse.
     */
    private fun expand(v: View): Long {
        val matchParentMeasureSpec =
            View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY)
        val wrapContentMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        v.measure(matchParentMeasureSpec, wrapContentMeasureSpec)
        val targetHeight = v.measuredHeight

        // Height is reset before the view is made visible, so the first visible frame starts from
        // almost no height instead of a stale one.
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val animation: Animation = object : Animation() {
            override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation
            ) {
                // The final frame switches to WRAP_CONTENT, so the view can later resize with its
                // content instead of being fixed at the measured pixel height.
                v.layoutParams.height =
                    if (interpolatedTime == 1f) CoordinatorLayout.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        animation.interpolator = DecelerateInterpolator()
        val durationMillis = (targetHeight / v.context.resources.displayMetrics.density).toLong()
        animation.duration = durationMillis * 4
        v.startAnimation(animation)
        return animation.duration
    }

    /**
     * Returns the first child fragment of the primary navigation fragment (the nav host), or null
     * when there is none. first() throws NoSuchElementException if the host has no child
     * fragments.
     */
    private fun getCurrentNavigationFragment(fragmentManager: FragmentManager): Fragment? {
        fragmentManager.primaryNavigationFragment?.run {
            return this.childFragmentManager.fragments.first()
        }
        return null
    }

    /**
     * Lets other screens switch to the second tab (index 1) by clicking it, so selection and
     * navigation go through the bottom bar's NavController wiring.
     */
    fun clickOnNewsItem() {
        (binding.bottomNavigationView.getChildAt(0) as BottomNavigationMenuView).getChildAt(1)
            .performClick()
        diagnostics.appendLog(
            diagnostics.i(
                caller = this,
                msg = "navigateToNewsSubNavigation"
            ).msg
        )
    }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        diagnostics.appendLog(diagnostics.i(caller = this, msg = "onCreate").msg)
        // Sensor portrait allows both upright and upside-down portrait but never landscape.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.container)

        // The !! throws a NullPointerException if the layout has no fragment with the id
        // container.
        navHostController = navHostFragment!!.findNavController()


        // Destinations treated as top level get no Up arrow, and navigateUp does not leave them.
        val topLevelDestinations = setOf(
            R.id.infoFragment,
            R.id.newsFragment,
            R.id.mainFragment,
            R.id.mapsFragment,
            R.id.profileFragment
        )

        // Without an openable layout there is no drawer. The fallback returning false makes
        // onSupportNavigateUp report false when the controller cannot go up.
        appBarConfiguration =
            AppBarConfiguration.Builder(topLevelDestinations)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()

        setupActionBarWithNavController(navHostController, appBarConfiguration)

        // Connects item selection to the NavController and highlights the item that matches the
        // current destination.
        binding.bottomNavigationView.setupWithNavController(navHostController)




        ((binding.bottomNavigationView[0] as BottomNavigationMenuView)[2] as BottomNavigationItemView).setActiveIndicatorEnabled(
            false
        )




        // An empty listener makes the container clickable, so taps on it are consumed and do not
        // reach the views behind it.
        binding.containerBottomNavigationView.setOnClickListener { }

        binding.apply {
            chipNumberGroupToolbar.setOnClickListener {
                // The chip only opens the lesson search while the calendar is shown. On other
                // destinations a tap does nothing.
                if (navHostController.currentDestination?.id == R.id.calendarFragment) {
                    navHostController.navigate(
                        CalendarFragmentDirections.actionCalendarFragmentToContainerBottomSheetDialogFragment(
                            R.navigation.navigation_search_lesson,
                            Bundle(),
                            R.id.searchLessonFragment
                        )
                    )
                }
            }
            // collectLatest abandons handling of a value when a newer one arrives. A Success with
            // null data throws at the !!, and an Error is only logged.
            job = lifecycleScope.launch {
                userDataViewModel.dataUserLiveData.collectLatest {
                    when (it) {
                        is Resource.Success -> {
                            binding.chipNumberGroupToolbar.text =
                                Utils.getUserAccount(
                                    this@MainActivity,
                                    it.data!!
                                ).timetableName
                        }

                        is Resource.Error -> {
                            diagnostics.appendLog(
                                diagnostics.e(
                                    caller = this@launch,
                                    msg = "loading user's info status: $it message: ${it.message}"
                                ).msg
                            )
                        }

                        else -> {//Nothing
                        }
                    }
                }
            }

            // Runs on every destination change and decides toolbar, bottom bar and FAB state from
            // the destination id and the three isChanged flags.
            navHostController.addOnDestinationChangedListener { _, destination: NavDestination, _ ->
                var recreate = this@MainActivity.isDarkThemeOn()
                // recreate starts as the current theme and is overridden by the value
                // onSaveInstanceState stored, so after a recreation it holds the theme from before
                // it.
                savedInstanceState?.let {
                    recreate=it.getBoolean("recreate",recreate)
                }

                // Writes the current theme back into the restored bundle the listener captured.
                // Later destination changes then read the current theme, so recreate matches it
                // unless the theme changes again.
                savedInstanceState?.apply {
                    putBoolean("recreate",this@MainActivity.isDarkThemeOn())
                }
                // The Up arrow drawable is chosen again on each change, so it follows a theme
                // switch.
                supportActionBar?.setHomeAsUpIndicator(
                    ResourcesCompat.getDrawable(
                        resources,
                        if (this@MainActivity.isDarkThemeOn()) R.drawable.ic_arrow else R.drawable.ic_arrow_light,
                        theme
                    )
                )

                // Destinations that hide and block the bottom bar and show an Up arrow.
                val idDestinationIsNotBNV = arrayOf(
                    R.id.settingsFragment,
                    R.id.detailEventFragment,
                    R.id.aboutAppFragment,
                    R.id.bookmarksFragment,
                    R.id.calendarFragment,
                    R.id.likeListFragment,
                    R.id.detailInfoFragment,
                    R.id.containerBottomSheetDialogFragment,
                    R.id.infoTeacherFragment,
                    R.id.feedbackFragment
                )

                // Destinations that collapse the toolbar as well as block the bottom bar.
                val idDestinationBNVTOOBLOCK = arrayOf(
                    R.id.detailNewsFragment,
                    R.id.mapFragment,
                    R.id.detailClassRoomFragment,
                )

                // Destinations that keep the calendar toolbar styling instead of having it reset.
                val idDestinationToolbarTOROLLING = arrayOf(
                    R.id.detailEventFragment,
                    R.id.containerBottomSheetDialogFragment,
                    R.id.calendarFragment,
                    R.id.detailInfoFragment,
                )

                if (isChangedColorToolbar && destination.id !in idDestinationToolbarTOROLLING) {
                    binding.toolbar.setBackgroundColor(
                        if (this@MainActivity.isDarkThemeOn())
                            Color.parseColor("#0F0F0F")
                        else
                            ResourcesCompat.getColor(resources, R.color.main_color, theme)
                    )
                    binding.chipNumberGroupToolbar.isVisible = false
                }
                if (isChangedBNV && destination.id !in idDestinationIsNotBNV) {
                    setIsBlock(false)
                }


                // The branches are checked in order. For example, opening detailNewsFragment
                // collapses the toolbar, blocks the bar and sets the flag; going back to
                // newsFragment takes the first branch, which expands, unblocks and clears. Going
                // from detailNewsFragment to settingsFragment takes the third branch, which
                // expands the toolbar and then blocks the bar.
                if (isChangedToolbar && destination.id !in idDestinationIsNotBNV && destination.id !in idDestinationBNVTOOBLOCK) {
                    expand(binding.toolbar)
                    setIsBlock(false)
                    isChangedToolbar = false
                } else if (destination.id in idDestinationBNVTOOBLOCK) {
                    collapse(binding.toolbar)
                    setIsBlock(true)
                    isChangedToolbar = true
                } else if (destination.id in idDestinationIsNotBNV) {
                    if (isChangedToolbar) {
                        expand(binding.toolbar)
                        isChangedToolbar = false
                    }
                    // For settings, enter is true only when the theme saved in the bundle equals
                    // the current one. For example, saved light and now dark gives false; every
                    // other destination passes true.
                    setIsBlock(true,if(destination.id== R.id.settingsFragment){
                        recreate== this@MainActivity.isDarkThemeOn()
                    } else true)
                    isChangedBNV = true
                    // The calendar gets its own toolbar colour and a visible group chip, and the
                    // flag makes a later destination restore the defaults.
                    if (destination.id == R.id.calendarFragment || destination.id == R.id.searchLessonFragment) {
                        setCalendarToolbar()
                        isChangedColorToolbar = true
                    }
                }
                // The Up arrow shows only for destinations that hide the bottom bar, except the
                // bottom sheet container.
                supportActionBar?.setDisplayHomeAsUpEnabled(destination.id in idDestinationIsNotBNV && destination.id != R.id.containerBottomSheetDialogFragment)
            }

            fab.setOnClickListener {
                diagnostics.appendLog(
                    diagnostics.i(
                        caller = this@MainActivity,
                        msg = "fab.onClick"
                    ).msg
                )
                centerBNVClick()
            }

            // Tapping the tab that is already selected scrolls that tab's list to the top. The as?
            // cast gives null when a different fragment is on top, and then nothing happens.
            bottomNavigationView.setOnItemReselectedListener { item ->
                when (item.itemId) {
                    R.id.sub_navigation_news -> {
                        this@MainActivity.diagnostics.appendLog(
                            this@MainActivity.diagnostics.i(
                                caller = this@MainActivity,
                                msg = "newsFragment double click"
                            ).msg
                        )
                        (getCurrentNavigationFragment(supportFragmentManager) as? NewsFragment)?.scrollToTop()
                    }

                    R.id.sub_navigation_home -> {
                        this@MainActivity.diagnostics.appendLog(
                            this@MainActivity.diagnostics.i(
                                caller = this@MainActivity,
                                msg = "mainFragment double click"
                            ).msg
                        )
                        (getCurrentNavigationFragment(supportFragmentManager) as? HomeFragment)?.scrollToTop()
                    }
                }
            }
        }
    }

    /**
     * The settings menu item shares its id with the settings destination. After navigating, the
     * result still comes from super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.settingsFragment -> {
                diagnostics.appendLog(
                    diagnostics.i(
                        caller = this,
                        msg = "navigateToSettingsFragment"
                    ).msg
                )
                navHostController.navigate(R.id.settingsFragment)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Stores the theme under "recreate", which the destination listener compares against, and the
     * bottom bar behavior's currentState under "state". The cast throws if the container's
     * behavior is not a HideBehaviorWithBlock.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("recreate",this.isDarkThemeOn())
        outState.putInt("state",((binding.containerBottomNavigationView.layoutParams as CoordinatorLayout.LayoutParams).behavior as HideBehaviorWithBlock<View>).currentState)
    }

    /**
     * Runs on every start. A null value also fails the Success check, so without loaded user data
     * the activity finishes and opens StartActivity.
     */
    override fun onStart() {
        super.onStart()
        if (userDataViewModel.dataUserLiveData.value !is Resource.Success)
            run {
                finish()
                startActivity(Intent(this, StartActivity::class.java))
            }
    }


    /**
     * Cancelling job stops chip updates while the activity is stopped. onStart does not relaunch
     * the collector; only updateGroup does.
     */
    override fun onStop() {
        super.onStop()
        job?.cancel()
        WorkManager.getInstance(this)
            .enqueue(
                OneTimeWorkRequest.Builder(DataBaseWorker::class.java)
                    .addTag("database")
                    .build()
            )
        // The observer is tied to this activity's lifecycle, so it only receives updates while the
        // activity is at least started. It is registered once and stays until the activity is
        // destroyed.
        if (!isWorkObserverRegistered) WorkManager.getInstance(this)
            .getWorkInfosByTagLiveData("database").observe(this) { list ->
                list.forEach { workInfo ->
                    if (workInfo.state.isFinished && workInfo.state in listOf(
                            WorkInfo.State.CANCELLED,
                            WorkInfo.State.FAILED
                        )
                    ) {
                        // Work that ended CANCELLED or FAILED is logged as an error.
                        diagnostics.appendLog(
                            diagnostics.e(
                                caller = this,
                                msg = "work manager: $workInfo"
                            ).msg
                        )
                    } else {
                        // Every other state, whether still running or succeeded, is logged as
                        // info. Each emission logs every work item with the tag, so earlier runs
                        // appear again.
                        diagnostics.appendLog(
                            diagnostics.i(
                                caller = this,
                                msg = "work manager: $workInfo"
                            ).msg
                        )
                    }
                }
            }
        // Set after the first registration, so later onStop calls only enqueue work.
        isWorkObserverRegistered = true
    }

    /**
     * Uses the same configuration as the action bar, so top-level destinations are not popped by
     * Up.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navHostController.navigateUp(appBarConfiguration)
    }

    /**
     * Cancels the current collector and starts a new one, so the chip shows the latest user data
     * again. Other screens call this after the user's group changes.
     */
    fun updateGroup() {
        job?.cancel()
        job = lifecycleScope.launch {

            userDataViewModel.dataUserLiveData.collectLatest {
                when (it) {
                    is Resource.Success -> {
                        binding.chipNumberGroupToolbar.text =
                            Utils.getUserAccount(
                                this@MainActivity,
                                it.data!!
                            ).timetableName
                    }

                    is Resource.Error -> {
                        diagnostics.appendLog(
                            diagnostics.e(
                                caller = this@launch,
                                msg = "loading user's info status: $it message: ${it.message}"
                            ).msg
                        )
                    }

                    else -> {

                    }
                }

            }

        }
    }

    /**
     * Chooses the calendar toolbar colour from the night-mode bits of the UI mode. If night mode
     * is undefined, neither branch matches and only the chip is shown.
     */
    private fun setCalendarToolbar() {
        when (binding.root.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> binding.toolbar.setBackgroundColor(Color.WHITE)

            Configuration.UI_MODE_NIGHT_YES -> binding.toolbar.setBackgroundColor(Color.parseColor("#2B2C34"))
        }
        binding.chipNumberGroupToolbar.visibility = View.VISIBLE
    }

    /**
     * Blocks or unblocks both the bottom bar container and the FAB behaviors, then slides them
     * down or up. enter is passed on only when blocking.
     */
    private fun setIsBlock(isBlock: Boolean,enter: Boolean = true) {
        diagnostics.appendLog(
            diagnostics.i(
                caller = this,
                msg = "isBlockBNV: $isBlock"
            ).msg
        )
        ((binding.containerBottomNavigationView.layoutParams as CoordinatorLayout.LayoutParams).behavior as HideBehaviorWithBlock<View>).setIsBlock(
            isBlock
        )
        ((binding.fab.layoutParams as CoordinatorLayout.LayoutParams).behavior as HideBehaviorWithBlock<View>).setIsBlock(isBlock)
        if(isBlock)
            slideDown(enter)
        else
            slideUp()

    }

    /**
     * Each behavior is told to slide the other view: the container's behavior gets the FAB, and
     * the FAB's behavior gets the container. Any exception, including a failed cast, is caught and
     * logged instead of crashing.
     */
    private fun slideDown(enter: Boolean) {
        try {
            ((binding.containerBottomNavigationView.layoutParams as CoordinatorLayout.LayoutParams).behavior as HideBehaviorWithBlock<View>).slideDown(binding.fab,enter)
            ((binding.fab.layoutParams as CoordinatorLayout.LayoutParams).behavior as HideBehaviorWithBlock<View>).slideDown(binding.containerBottomNavigationView,enter)
            diagnostics.appendLog(
                diagnostics.i(
                    caller = this,
                    msg = "down bnv"
                ).msg
            )
        } catch (e: Exception) {
            diagnostics.appendLog(
                diagnostics.e(
                    caller = this,
                    msg = "down bnv: ${e.message}"
                ).msg
            )
        }
    }

    /**
     * Mirrors slideDown with the same crossed pairing of views, and its failures are likewise only
     * logged.
     */
    private fun slideUp() {
        try {
            ((binding.containerBottomNavigationView.layoutParams as CoordinatorLayout.LayoutParams).behavior as HideBehaviorWithBlock<View>).slideUp(binding.fab)
            ((binding.fab.layoutParams as CoordinatorLayout.LayoutParams).behavior as HideBehaviorWithBlock<View>).slideUp(binding.containerBottomNavigationView)
            diagnostics.appendLog(
                diagnostics.i(
                    caller = this,
                    msg = "upper bnv"
                ).msg
            )
        } catch (e: Exception) {
            diagnostics.appendLog(
                diagnostics.e(
                    caller = this,
                    msg = "upper bnv: ${e.message}"
                ).msg
            )
        }
    }

    /**
     * Collapses whatever action view is expanded on the toolbar. This is public so other screens
     * can call it.
     */
    fun collapseActionView() {
        binding.toolbar.collapseActionView()
    }
}
