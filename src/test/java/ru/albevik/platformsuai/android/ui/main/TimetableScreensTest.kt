package ru.albevik.platformsuai.android.ui.main

import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.albevik.platformsuai.android.MainActivity
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.idleUntil
import ru.albevik.platformsuai.android.startMainActivity
import ru.albevik.platformsuai.android.ui.transitions.ContainerBottomSheetDialogFragment
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.NewTimetableViewModel
import stubs.server.StandInServer
import java.time.DayOfWeek
import java.time.DayOfWeek.MONDAY
import java.time.DayOfWeek.THURSDAY
import java.time.DayOfWeek.WEDNESDAY
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters.firstInMonth
import java.time.temporal.TemporalAdjusters.nextOrSame
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.concurrent.thread

/** The texts shown in a view and its children. */
private fun View.texts(): List<String> = when {
    !isShown -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> children.flatMap { it.texts() }.toList()
    else -> emptyList()
}

/** Taps the view showing [text] (or the nearest parent that takes taps). */
private fun View.tap(text: String) {
    fun View.find(): View? = if (!isShown) null else if (this is TextView && this.text.toString() == text) this
        else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find() }
    var view = checkNotNull(find()) { "no $text in ${texts()}" }
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")  // the hour grid's rows all on screen
class TimetableScreensTest {
    private val vm get() = GlobalContext.get().get<NewTimetableViewModel>()
    private val today = LocalDate.now()
    private lateinit var host: NavHostFragment

    /** The calendar, opened by the home dashboard's button in MainActivity signed in as the stand-in's student. */
    private fun MainActivity.openCalendar(): View {
        host = supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        idleUntil { findViewById<TextView>(R.id.chip_number_group)?.text == "4031" && vm.getLiveDataGroup().value != null }
        findViewById<View>(R.id.button_go_to_calendar).performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment?.view?.findViewById<View>(R.id.calendar) != null }
        return host.childFragmentManager.primaryNavigationFragment!!.requireView()
    }

    /** The bottom sheet's screen that holds the view [id]. */
    private fun sheet(id: Int): View {
        var screen: View? = null
        idleUntil {
            val sheet = host.childFragmentManager.fragments.filterIsInstance<ContainerBottomSheetDialogFragment>().firstOrNull()
            val inner = sheet?.childFragmentManager?.findFragmentById(R.id.container)
            screen = inner?.childFragmentManager?.fragments?.mapNotNull { it.view }?.find { it.isShown && it.findViewById<View>(id) != null }
            screen != null
        }
        return screen!!
    }

    /** Picks [name] in the search's spinner dialog, found by typing its first word. */
    private fun View.pick(name: String) {
        findViewById<Spinner>(R.id.spinner_filters_timetable).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<SearchView>(R.id.searchView).setQuery(name.substringBefore(' '), false)
        dialog.findViewById<View>(R.id.listView).let { list -> idleUntil { name in list.texts() }; list.tap(name) }
    }

    /** Shows the search's lessons of the next [day] from today (today's by the header, else a day of the strip). */
    private fun View.showDay(day: DayOfWeek) {
        val date = today.with(nextOrSame(day))
        if (date == today) findViewById<View>(R.id.container_date_header).performClick()
        else findViewById<RecyclerView>(R.id.recycler_dates).let { strip ->
            strip.scrollToPosition(0)
            idleUntil { "${date.dayOfMonth}" in strip.texts() }
            strip.tap("${date.dayOfMonth}")
        }
    }

    private fun View.waitFor(vararg text: String) =
        runCatching { idleUntil { texts().containsAll(text.toList()) } }.getOrElse { throw AssertionError("${text.toList()} not in ${texts()}") }

    // J6, J8: a day picked in the calendar shows its lessons on the hour grid; a lesson opens its detail in the
    // sheet, whose teacher chip opens the search with that teacher picked
    @Test
    fun calendarDay_lessonDetail_teacherChipToSearch() = StandInServer().use { startMainActivity().use {
        val calendar = it.get().openCalendar()
        calendar.findViewById<View>(R.id.calendar).tap("${today.with(firstInMonth(MONDAY)).dayOfMonth}")
        calendar.waitFor("Математический анализ", "Программирование", "09:30", "11:10", "06:00")
        calendar.tap("Математический анализ")
        val detail = sheet(R.id.container_teachers)
        detail.waitFor("Математический анализ", "2", "09:30 – 11:00", "Большая Морская, 67, 52-18", "4031", "4032", "Иванов И. С.")
        detail.tap("Иванов И. С.")
        val search = sheet(R.id.spinner_filters_timetable)
        idleUntil { search.findViewById<Spinner>(R.id.spinner_filters_timetable).selectedItem == "Иванов И. С." }
    } }

    // J7: the search shows the days of the group or teacher picked; rules: a teacher picked after a group shows the
    // teacher's lessons; the day strip scrolled, even before the start days have come, loads the days up to today + 13;
    // a lesson with no teacher hides the detail's teachers block
    @Test
    fun searchGroupThenTeacher_stripLoadsNextDays_lessonWithoutTeacher() = StandInServer().use { server -> startMainActivity().use {
        it.get().openCalendar()
        it.get().findViewById<View>(R.id.chip_number_group_toolbar).performClick()
        val search = sheet(R.id.spinner_filters_timetable)
        search.pick("4032")
        search.showDay(WEDNESDAY)
        search.waitFor("Дискретная математика")
        // the stand-in, which answers one request at a time, kept busy while the teacher is picked and the strip is
        // scrolled to its end and back: the strip asks before the teacher's start days have come, then again once they have
        val busy = CountDownLatch(1)
        val release = CountDownLatch(1)
        server.route("mobile.campus.example", "GET", "/busy/") { busy.countDown(); release.await(20, SECONDS); StandInServer.Reply(200, "{}") }
        thread { runBlocking { GlobalContext.get().get<Postman>().get<JsonObject>("https://mobile.campus.example/", "busy/") } }
        check(busy.await(20, SECONDS))
        search.pick("Кузнецова М. А.")
        val strip = search.findViewById<RecyclerView>(R.id.recycler_dates)
        strip.scrollBy(10_000, 0)
        strip.scrollBy(-10_000, 0)
        release.countDown()
        search.waitFor("Иностранный язык")
        assertFalse("Дискретная математика" in search.texts())

        val days = { vm.getTimetableFlow().value.timetable["teacherId: 23"].orEmpty().filterValues { it is Resource.Success }.keys }
        idleUntil { days().containsAll((0L..6).map { "${today.plusDays(it)}" }) }
        strip.scrollBy(10_000, 0)
        idleUntil { days().containsAll((0L..13).map { "${today.plusDays(it)}" }) }

        search.pick("5341")
        search.showDay(THURSDAY)
        search.waitFor("Физическая культура", "Базы данных")
        search.tap("Физическая культура")
        val detail = sheet(R.id.container_teachers)
        detail.waitFor("Физическая культура", "5341")
        assertEquals(View.GONE, detail.findViewById<View>(R.id.container_teachers).visibility)
    } }
}
