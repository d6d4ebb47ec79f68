package ru.albevik.platformsuai.android.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.text.style.URLSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.albevik.platformsuai.android.MainActivity
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.TEACHER
import ru.albevik.platformsuai.android.idleUntil
import ru.albevik.platformsuai.android.startMainActivity
import ru.albevik.platformsuai.android.ui.main.achievementsteacher.AchievementsTeacherFragment
import ru.albevik.platformsuai.android.ui.main.detaildepartments.DepartmentsDetailFragment
import ru.albevik.platformsuai.android.ui.main.detailinfo.DetailInfoFragment
import ru.albevik.platformsuai.android.ui.main.info.InfoFragment
import ru.albevik.platformsuai.android.ui.main.educationteacher.EducationTeacherFragment
import ru.albevik.platformsuai.android.ui.main.educationteacher.ItemsExpandableAdapterEducation
import ru.albevik.platformsuai.android.ui.main.filterteachers.FilterTeachersFragment
import ru.albevik.platformsuai.android.ui.main.infoteacher.InfoTeacherFragment
import ru.albevik.platformsuai.android.ui.main.link.LinkFragment
import ru.albevik.platformsuai.android.ui.main.publications.PublicationsFragment
import ru.albevik.platformsuai.android.ui.main.subjectteacher.SubjectTeacherFragment
import ru.albevik.platformsuai.android.ui.transitions.ContainerBottomSheetDialogFragment
import ru.albevik.platformsuai.data.handbook.teachers.CategoryEducation
import ru.albevik.platformsuai.data.handbook.teachers.EduForm
import ru.albevik.platformsuai.data.handbook.teachers.EduQualification
import ru.albevik.platformsuai.data.handbook.teachers.Education
import ru.albevik.platformsuai.viewModels.HandbookViewModel
import stubs.server.StandInServer

/** The Info tab's screens from MainActivity, signed in as a stand-in account, on the stand-in's handbook data. */
@RunWith(RobolectricTestRunner::class)
class HandbookScreensTest {
    /**
     * Set by topic; shown, closeSheet, searchItem and search read it, so a test calls topic before
     * any of them.
     */
    private lateinit var main: MainActivity

    /** MainActivity signed in as the stand-in's teacher, its Info tab, then [title]'s list. */
    private fun topic(title: String): DetailInfoFragment {
        main = startMainActivity(TEACHER).get()
        main.findViewById<View>(R.id.sub_navigation_info).performClick()
        (shown<InfoFragment>().requireView() as RecyclerView).row(title).performClick()
        // Returns once the chosen topic's DetailInfoFragment is resumed.
        return shown()
    }

    /**
     * Collects the text of every visible TextView in the subtree, depth first. A view that is not
     * VISIBLE drops its whole subtree, so a row with a GONE email line yields only its other
     * texts. Views that are neither text nor group add nothing.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Flattens the fragment tree, each fragment followed by all of its children, so nav host
     * children and bottom sheet dialogs are found too.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /**
     * Waits for a resumed fragment of type T anywhere in the tree and returns the first one. A
     * fragment still present but paused behind another is skipped, which is how the current screen
     * is told apart.
     */
    private inline fun <reified T : Fragment> shown(): T {
        var f: T? = null
        idleUntil { f = all(main.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }; f != null }
        return f!!
    }

    /**
     * Finds the first attached child whose visible texts contain [text] as a substring, so
     * "Повышение" matches the full category title. Only rows that are laid out are children, so a
     * row off screen is never found.
     */
    private fun RecyclerView.row(text: String): View {
        var r: View? = null
        idleUntil { r = (0 until childCount).map { getChildAt(it) }.firstOrNull { c -> texts(c).any { it.contains(text) } }; r != null }
        return r!!
    }

    /**
     * Each topic's detail screen is read through this one recycler id.
     */
    private fun DetailInfoFragment.list() = requireView().findViewById<RecyclerView>(R.id.shimmer_recycler_teacher)

    /**
     * Dismisses every open container sheet, then waits until none is left in the tree, so the next
     * step starts with no sheet present.
     */
    private fun closeSheet() {
        all(main.supportFragmentManager).filterIsInstance<ContainerBottomSheetDialogFragment>().forEach { it.dismiss() }
        idleUntil { all(main.supportFragmentManager).none { it is ContainerBottomSheetDialogFragment } }
    }

    /**
     * Null while the toolbar's menu has no search item, which the back-navigation test waits for.
     */
    private fun searchItem() = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)

    /**
     * Expands the search action before setting the query; submit is false, so the list is filtered
     * on the text change alone.
     */
    private fun search(text: String) =
        (searchItem().also { it.expandActionView() }.actionView as SearchView).setQuery(text, false)

    @Test
    fun linksOpenInTheBrowserOrElseInTheApp_longPressCopies_searchFiltersTheList() = StandInServer().use {
        val study = topic("Учеба").list()
        study.row("Расписание сессии").performClick()
        // The first link opens through another activity; Robolectric records the started intent,
        // with the link as its data.
        assertEquals("https://university.example/study/schedule", shadowOf(main).nextStartedActivity.dataString)
        search("прав")
        idleUntil { study.adapter?.itemCount == 1 }
        // with no app for the link, it opens in the app
        shadowOf(main.application).checkActivities(true)
        // With checkActivities on, no activity takes the intent, so the link opens in
        // LinkFragment's WebView instead.
        study.row("Правила обучения").performClick()
        val link = shown<LinkFragment>()
        assertEquals("https://university.example/study/rules", shadowOf(link.requireView() as WebView).lastLoadedUrl)

        // Pops back to the topic list, keeping infoFragment itself since inclusive is false.
        link.findNavController().popBackStack(R.id.infoFragment, false)
        (shown<InfoFragment>().requireView() as RecyclerView).row("Администрация").performClick()
        shown<DetailInfoFragment>().list().row("Алексеев").performLongClick()
        // A long press copies the row's position and name to the clipboard, with a newline between
        // them.
        val clip = (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertTrue(clip.contains("Ректор\nАлексеев Олег Петрович"))
    }

    @Test
    fun instituteOpensItsSubdivisions_onlyAValidEmailIsALink() = StandInServer().use {
        topic("Институты").list().row("Институт информационных систем").performClick()
        val detail = shown<DepartmentsDetailFragment>().requireView()
        val list = detail.findViewById<RecyclerView>(R.id.recycler_subdivisions)
        // The first subdivision's email is valid and becomes a single mailto URLSpan; the second's
        // email line is GONE.
        val valid = list.row("Каф. 11").findViewById<TextView>(R.id.text_email_division)
        assertTrue(texts(detail).contains("Дирекция института 1"))
        assertEquals("mailto:k11@university.example", (valid.text as android.text.Spanned).getSpans(0, valid.length(), URLSpan::class.java).single().url)
        assertEquals(View.GONE, list.row("Каф. 12").findViewById<View>(R.id.text_email_division).visibility)
        // a remark too short to hold working hours shows none; the subdivisions' header shows with its rows
        assertEquals(View.GONE, list.row("Каф. 12").findViewById<View>(R.id.text_timetable_division).visibility)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.subdivisions_layout).visibility)
        // A subdivision of another institute does not appear in this institute's detail.
        assertFalse(texts(detail).any { it.contains("Каф. 21") })
    }

    @Test
    fun teachersPageOnScroll_searchFromTheStart_filterSheetNarrows_dropAndDeleteClear() = StandInServer().use {
        val fragment = topic("Преподаватели")
        val list = fragment.list()
        val filters = { GlobalContext.get().get<HandbookViewModel>().filtersMutableLiveData.value }
        // Waiting for this row means the first page has loaded.
        list.row("Иванов Иван Сергеевич")
        list.scrollToPosition(29)
        idleUntil { list.adapter?.itemCount == 35 }
        search("иван")
        idleUntil { list.adapter?.itemCount == 4 }
        search("zzz")
        idleUntil { fragment.requireView().findViewById<View>(R.id.layout_found_nothing).isShown }
        fragment.requireView().findViewById<View>(R.id.button_drop_filters).performClick()
        // Dropping the filters brings back the first page of 30 and sets the view model's filter
        // count to 0.
        idleUntil { list.adapter?.itemCount == 30 && filters() == 0 }

        fun openFilters(): View {
            fragment.requireView().findViewById<View>(R.id.button_open_filters).performClick()
            return shown<FilterTeachersFragment>().requireView()
        }
        var sheet = openFilters()
        val position = sheet.findViewById<MaterialAutoCompleteTextView>(R.id.edit_text_filter_position)
        // The position choices load asynchronously; more than two entries means they have arrived.
        idleUntil { (position.adapter?.count ?: 0) > 2 }
        // Entry 0 is the no-filter choice, so position 2 below picks the second real position.
        assertEquals(listOf("-Нет-", "профессор", "доцент"), (0..2).map { (position.adapter.getView(it, null, list) as TextView).text.toString() })
        // The listener is called directly, as a tap on entry 2 would call it.
        position.onItemClickListener.onItemClick(null, null, 2, 0)
        sheet.findViewById<View>(R.id.button_confirm).performClick()
        // Confirm closes the sheet; the list then narrows to 11 rows and one filter is counted.
        idleUntil { all(main.supportFragmentManager).none { it is ContainerBottomSheetDialogFragment } }
        idleUntil { list.adapter?.itemCount == 11 && filters() == 1 }
        list.row("Петрова Анна Павловна")

        sheet = openFilters()
        // Reopened, the sheet still shows the chosen position.
        assertEquals("доцент", sheet.findViewById<TextView>(R.id.edit_text_filter_position).text.toString())
        // Delete clears the field at once and returns the list to its unfiltered 30 rows.
        sheet.findViewById<View>(R.id.button_delete_filters).performClick()
        assertEquals("", sheet.findViewById<TextView>(R.id.edit_text_filter_position).text.toString())
        idleUntil { list.adapter?.itemCount == 30 && filters() == 0 }
    }

    @Test
    fun aSearchedTeacherOpened_backTwice_theTopicsShowWithoutTheSearch() = StandInServer().use {
        val list = topic("Преподаватели").list()
        list.row("Иванов Иван Сергеевич")
        search("иван")
        idleUntil { list.adapter?.itemCount == 4 }
        list.row("Иванов Иван Сергеевич").performClick()
        shown<InfoTeacherFragment>()
        // The first back leaves the card for the list, with the search still expanded.
        main.onBackPressedDispatcher.onBackPressed()
        idleUntil { searchItem()?.isActionViewExpanded == true }
        // The second back leaves the list for the topics, and the search item then goes from the
        // toolbar.
        main.onBackPressedDispatcher.onBackPressed()
        shown<InfoFragment>()
        // what the main looper throws while it runs comes through idleUntil
        idleUntil { searchItem() == null }
    }

    @Test
    fun anEducationCategoryClosedStaysClosedOnANewList_openedItShowsItInOrder() {
        // A plain activity: the education adapter is tested on its own, with no server.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val courses = CategoryEducation(3, "Повышение квалификации")
        // Builds entries of one category that differ only in id and title.
        fun course(id: Int) = Education(courses, "", "", "", "", EduForm(1), null, EduQualification(3, "Удостоверение"), id, "", "", "Курс $id")
        val category = ItemsExpandableAdapterEducation(courses)
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = ConcatAdapter(category) }
        activity.setContentView(list)
        category.submitList(listOf(course(1)))
        // After this tap the category has to stay closed when the next list arrives.
        list.row("Повышение").performClick()
        category.submitList(listOf(course(1), course(2)))
        // Two items in the list but one child laid out: only the header shows, so the category is
        // still closed.
        idleUntil { category.currentList.size == 2 && list.childCount == 1 }
        list.row("Повышение").performClick()
        // Opened again, the courses show in list order.
        idleUntil { texts(list).filter { it.startsWith("Курс") } == listOf("Курс 1", "Курс 2") }
    }

    @Test
    fun teacherCardSectionsOpenInSheets_positionFiltersTheList_noPublicationsNoButton() = StandInServer().use {
        topic("Преподаватели").list().row("Иванов Иван Сергеевич").performClick()
        var card = shown<InfoTeacherFragment>().requireView()
        val buttons = card.findViewById<RecyclerView>(R.id.recycler_buttons_info)
        // The card's four section buttons arrive asynchronously.
        idleUntil { buttons.adapter?.itemCount == 4 }
        assertTrue(texts(card).containsAll(listOf("ivanov@university.example", "52-18", "Профессор", "Доцент")))
        // Tapping the photo opens a dialog, which is dismissed before going on.
        card.findViewById<View>(R.id.image_teacher_info).performClick()
        ShadowDialog.getLatestDialog().dismiss()

        for ((button, items) in listOf<Pair<String, () -> RecyclerView.Adapter<*>?>>(
            "Образование" to { shown<EducationTeacherFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_education).adapter },
            "Достижения" to { shown<AchievementsTeacherFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_achievements).adapter },
            "Публикации" to { shown<PublicationsFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_publication).adapter },
            "Дисциплины" to { shown<SubjectTeacherFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_subjects).adapter })) {
            // Each button opens its section in a sheet. The lambda looks the sheet's fragment up
            // after the tap, since that fragment exists only then.
            buttons.row(button).performClick()
            // headers of the grouped sections count as rows
            idleUntil { (items()?.itemCount ?: 0) >= 3 }
            // The sheet is closed before the next button, so shown finds the new sheet and not the
            // old one.
            closeSheet()
        }

        // Tapping a position on the card opens the teacher list narrowed to it, 10 rows here.
        card.findViewById<RecyclerView>(R.id.recycler_positions).row("Профессор")
            .findViewById<View>(R.id.text_teacher_position_name).performClick()
        val list = shown<DetailInfoFragment>().list()
        idleUntil { list.adapter?.itemCount == 10 }
        list.row("Попов Пётр Олегович").performClick()
        card = shown<InfoTeacherFragment>().requireView()
        idleUntil { texts(card).contains("Попов Пётр Олегович") }
        // A teacher without publications gets a card with no section buttons at all.
        assertEquals(0, card.findViewById<RecyclerView>(R.id.recycler_buttons_info).adapter!!.itemCount)
    }
}
