/*
 * Tests NewTimetableViewModel and NewTimetableRepository against StandInServer, with the Realm DAO
 * taken from Koin. The first test starts from a stale marker and loads a day and a week for group
 * 11. It waits until the timetable flow holds eight fully resolved days, checks the group list and
 * a month, then writes to Realm and waits for the server's marker. The second test seeds Realm
 * under the server's marker and expects groups and teachers to come from it.
 */
package ru.albevik.platformsuai.viewModels

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.albevik.platformsuai.data.newtimetable.Lessons
import ru.albevik.platformsuai.data.newtimetable.TimetableTeacher
import ru.albevik.platformsuai.database.timetable.MarkerDataBase
import ru.albevik.platformsuai.database.timetable.TimetableDaoInterface
import ru.albevik.platformsuai.database.timetable.TimetableGroupDataBase
import ru.albevik.platformsuai.repository.newtimetable.NewTimetableRepository
import ru.albevik.platformsuai.util.Resource
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class NewTimetableViewModelTest {
    private val koin get() = GlobalContext.get()
    private val serverVersion = "2024.09.01"

    /**
     * Formats each lesson as its time, group names and teachers. substring(11, 16) takes the HH:mm
     * of an ISO value: "2024-09-02T09:30:00" gives "09:30".
     */
    private fun Resource<Lessons>.show() = data!!.lessons.map { lesson ->
        lesson.dateTimeSchedule.substring(11, 16) + " " + lesson.groups.joinToString { it.groupName } + " / " +
            lesson.currentTeachers.joinToString { it.fullName() }
    }

    @Test
    fun aGroupsDayWeekAndMonth_comeWithTheirGroupsAndTeachers_fromListsPagedToTheEnd() = StandInServer().use {
        val dao = koin.get<TimetableDaoInterface>()
        dao.setMarker(MarkerDataBase("stale"))
        val vm = koin.get<NewTimetableViewModel>()
        vm.loadDayTimetable("2024-09-02", groupId = 11)
        vm.loadWeekTimetable("2024", "37", groupId = 11)
        runBlocking {
            // Eight days are the day 2024-09-02 plus the seven of week 37 (09-09 to 09-15). Each
            // must be a Success whose lessons have every teacher and group resolved from the
            // lists; the wait lasts up to 20 seconds.
            val days = withTimeout(20_000) {
                vm.getTimetable(groupId = 11).first { days ->
                    days.size == 8 && days.values.all { day ->
                        day is Resource.Success && day.data.lessons.all { it.currentTeachers.size == it.teachers.size && it.groups.size == it.flow.groups.size }
                    }
                }
            }
            assertEquals(listOf("09:30 4031, 4032 / Иванов И. С.", "11:10 4031 / Смирнов О. И., Попов П."), days.getValue("2024-09-02").show())
            assertEquals(listOf("09:30 4031, 4032 / Иванов И. С.", "11:10 4031 / Смирнов О. И., Попов П."), days.getValue("2024-09-09").show())
            assertEquals(listOf("11:10 4031, 4032, 2241 / Смирнов О. И."), days.getValue("2024-09-13").show())
            // Sunday 2024-09-15 is a Success with no lessons, so an empty day is kept as a key.
            assertEquals(emptyList<String>(), days.getValue("2024-09-15").show())
            // links.next equal to false marks the last page, so these five groups are the whole
            // list.
            val groups = withTimeout(20_000) { vm.getGroupsStateFlow().first { it.data?.links?.next == false } }
            assertEquals(listOf("4031", "4032", "1141", "2241", "5341"), groups.data!!.results.map { it.groupName })

            val month = koin.get<NewTimetableRepository>().getMouthTimeTable("2024", "9", 11, null, null).data!!.lessons
            assertEquals(22, month.size)
            assertTrue(month.all { it.dateTimeSchedule.startsWith("2024-09-") })

            // kept in Realm with the server's marker
            vm.writeInDataBase()
            // singleOrNull needs exactly one marker, so the write must leave only the server's
            // version in place of the stale one set at the start.
            withTimeout(20_000) { dao.getAllMarkersAsFlow().first { it.singleOrNull()?.version == serverVersion } }
            assertTrue(dao.getAllGroupsAsFlow().first().map { it.groupName }.containsAll(listOf("4031", "5341")))
        }
    }

    @Test
    fun groupsAndTeachersComeFromRealm_whileItsMarkerIsTheServers() = StandInServer().use {
        val dao = koin.get<TimetableDaoInterface>()
        dao.setMarker(MarkerDataBase(serverVersion))
        // The test takes the name "Из Realm" appearing in the flows as proof that the lists were
        // read from the database.
        dao.addTabularGroups(listOf(TimetableGroupDataBase(1, 9999, "Из Realm", 999)))
        dao.addTabularTeachers(listOf(TimetableTeacher(null, null, null, "Кэш", 998, "Из Realm", "", 9998, null).toDataBase()))
        val vm = koin.get<NewTimetableViewModel>()
        runBlocking {
            withTimeout(20_000) {
                val groups = vm.getGroupsStateFlow().first { it is Resource.Success }.data!!.results
                val teachers = vm.getTeachersStateFlow().first { it is Resource.Success }.data!!.results
                assertTrue(groups.any { it.groupName == "Из Realm" } && teachers.any { it.lastname == "Из Realm" })
            }
        }
    }
}
