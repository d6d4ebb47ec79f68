package ru.albevik.platformsuai.android.ui

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.albevik.platformsuai.android.MainActivity
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.idleUntil
import ru.albevik.platformsuai.android.startMainActivity
import ru.albevik.platformsuai.android.ui.main.detailclassroom.DetailClassRoomFragment
import ru.albevik.platformsuai.android.ui.main.map.MapFragment
import ru.albevik.platformsuai.android.ui.main.maps.MapsFragment
import stubs.server.StandInServer

/** The Maps tab: the buildings, a building's map page and the classroom sheet, signed in as the stand-in's student. */
@RunWith(RobolectricTestRunner::class)
class MapsTest {
    /**
     * The nav host of the activity's container; fragment below is its current screen.
     */
    private val MainActivity.host get() = binding.container.getFragment<NavHostFragment>()
    private val MainActivity.fragment: Fragment? get() = host.childFragmentManager.primaryNavigationFragment

    /** Taps the building at [position] of the Maps tab's list; returns the row. */
    private fun MainActivity.tapBuilding(position: Int): View {
        // The building list belongs to MapsFragment, so the tab must be showing before the lookup.
        idleUntil { (fragment as? MapsFragment)?.view != null }
        val list = findViewById<RecyclerView>(R.id.recycler_bodies)
        // The holder exists only once the row is laid out.
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView.apply {
            performClick()
            // The row is returned and read again after going back, for its name and colour.
            idleUntil { (fragment as? MapFragment)?.view != null }
        }
    }

    @Test
    fun eachBuildingOpensItsOwnMapPage_inItsOwnColour(): Unit = StandInServer().use {
        startMainActivity().use { controller ->
            controller.get().apply {
                findViewById<View>(R.id.sub_navigation_maps).performClick()
                // Positions 0 to 3 pair with the colour expected for each building's row.
                val pages = listOf(R.color.l_green, R.color.l_cyan, R.color.l_blue, R.color.l_fio).mapIndexed { position, colour ->
                    val row = tapBuilding(position)
                    // The colour strip's background is a ColorDrawable whose colour must equal the
                    // resource's.
                    assertEquals(getColor(colour), (row.findViewById<View>(R.id.color_build).background as ColorDrawable).color)
                    // The URL the WebView last loaded, read before back returns to the list.
                    val url = shadowOf(fragment!!.requireView() as WebView).lastLoadedUrl
                    onBackPressedDispatcher.onBackPressed()
                    // Pairs each building's name with its page's URL, in list order, for the check
                    // below.
                    row.findViewById<TextView>(R.id.text_name_body_building).text.toString() to url
                }
                assertEquals(
                    listOf(
                        "Большая Морская, 67" to "https://guap.ru/map_bm", "Гастелло, 15" to "https://guap.ru/map_gast",
                        "Ленсовета, 14" to "https://guap.ru/map_lens", "Московский, 149в" to "https://guap.ru/map_mosk",
                    ),
                    pages,
                )
            }
        }
    }

    @Test
    fun aClassroomChosenOnTheMapPage_showsItsDetail_handedBackToThePageAsToOrFrom_orTheError(): Unit = StandInServer().use {
        startMainActivity().use { controller ->
            controller.get().apply {
                findViewById<View>(R.id.sub_navigation_maps).performClick()
                tapBuilding(0)
                val web = fragment!!.requireView() as WebView
                // The page needs JavaScript and DOM storage, and both are switched on.
                assertTrue(web.settings.javaScriptEnabled && web.settings.domStorageEnabled)
                // what the page does for a classroom tapped on it
                val page = shadowOf(web).getJavascriptInterface("Android") as MapFragment
                val sheet = { host.childFragmentManager.fragments.filterIsInstance<DetailClassRoomFragment>().firstOrNull()?.view }
                fun text(id: Int) = sheet()?.findViewById<TextView>(id)?.text?.toString()
                // Reads a string from the current back stack entry's saved state, which after the
                // sheet closes is the map destination's.
                val saved = { key: String -> host.navController.currentBackStackEntry!!.savedStateHandle.get<String>(key) }

                // Passes the classroom id, a building code and the floor; floor 1 shows as "1
                // этаж".
                page.openClassRoom("room-bm-1218", "bm67", 1)
                idleUntil { text(R.id.text_type_class_room) == "Лекционные аудитории" }
                assertEquals(
                    listOf("12-18", "1 этаж", "+7 812 000-12-18", "room1218@campus.example", "120 мест"),
                    listOf(R.id.text_name_class_room, R.id.text_floor_class_room, R.id.text_phone_class_room,
                        R.id.text_email_class_room, R.id.text_desc_class_room).map(::text),
                )
                // The to button closes the sheet and leaves the classroom id under toClassRoomId
                // for the map page.
                sheet()!!.findViewById<View>(R.id.button_navigation_to_class_room).performClick()
                idleUntil { sheet() == null }
                assertEquals(R.id.mapFragment, host.navController.currentDestination?.id)
                assertEquals("room-bm-1218", saved("toClassRoomId"))

                // a classroom without a phone
                page.openClassRoom("room-bm-5206", "bm67", 5)
                idleUntil { text(R.id.text_name_class_room) == "52-06" }
                // With no phone, the phone line is GONE.
                assertEquals(View.GONE, sheet()!!.findViewById<View>(R.id.text_phone_class_room).visibility)
                // The from button stores the id under fromClassRoomId instead.
                sheet()!!.findViewById<View>(R.id.button_navigation_from_class_room).performClick()
                idleUntil { sheet() == null }
                assertEquals("room-bm-5206", saved("fromClassRoomId"))

                // a building the indoor-map host does not know
                page.openClassRoom("room-x", "nowhere", 1)
                // The unknown building comes back as a 404, shown in a toast with its error code.
                idleUntil { ShadowToast.getTextOfLatestToast()?.contains("Код ошибки: 404") == true }
            }
        }
    }
}
