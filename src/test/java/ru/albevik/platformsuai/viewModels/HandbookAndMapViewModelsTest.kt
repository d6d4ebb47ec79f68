/*
 * Drives HandbookViewModel and MapViewModel, taken from Koin, against StandInServer, and polls
 * their state with await. The first test pages and filters the teacher list, then reads education
 * forms across their pages. The second checks that each teacher section loads again after a failed
 * first request, and that a next page arrives as a new map value. The third stores recent
 * classrooms and reads them back through MapRepository.
 */
package ru.albevik.platformsuai.viewModels

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.albevik.platformsuai.android.await
import ru.albevik.platformsuai.data.handbook.teachers.Teacher
import ru.albevik.platformsuai.repository.map.MapRepository
import ru.albevik.platformsuai.util.Resource
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class HandbookAndMapViewModelsTest {
    @Test
    fun teachersPageAndFilter_newSearchFromFirstPage_educationFormsReadToTheEnd() = StandInServer().use {
        val vm = GlobalContext.get().get<HandbookViewModel>()
        // names(n) gives the teachers' full names only once the list holds exactly n of them, and
        // null otherwise. So each call both waits for a load to settle and checks its size: 30 for
        // the first page, then 35 once the second page adds five.
        fun names(n: Int) = await { vm.state.value.dataValue()?.filterIsInstance<Teacher>()?.map { it.fullname }?.takeIf { it.size == n } }
        names(30)
        vm.loadNextTeachers()
        names(35)
        // after two pages a search asks for page 1 again
        vm.searchFullName = "иван"
        vm.updateTeacherPagination()
        assertEquals(setOf("Иванов Иван Сергеевич", "Морозов Иван Сергеевич", "Орлов Иван Сергеевич", "Воробьёв Иван Сергеевич"), names(4).toSet())
        vm.searchFullName = null
        vm.setSubParent(12, "Инст. 2")
        vm.updateTeacherPagination()
        names(13)
        // setSubParent() with no arguments is called before the subunit and position filters are
        // set, so the expected three names come from those two filters alone.
        vm.setSubParent()
        vm.setSubunit(101, "Каф. 11")
        vm.setPosition(1, "профессор")
        vm.updateTeacherPagination()
        assertEquals(setOf("Иванов Иван Сергеевич", "Алексеев Олег Игоревич", "Зайцев Пётр Олегович"), names(3).toSet())
        // After the pagination is cleared, the unfiltered first page of 30 comes back.
        vm.clearTeacherPagination()
        names(30)

        // nine forms, four a page: read until links.next is null
        val forms = await { vm.educationFormLiveData.value as? Resource.Success }
        assertEquals((1..9).toList(), forms.data.results.map { it.id })
    }

    @Test
    fun teacherSectionsLoadAgainAfterAFailure_andANextPageComesAsANewValue() {
        val vm = GlobalContext.get().get<HandbookViewModel>()
        val token = "tok-ivanov-7f3a9c"
        // no server yet: the publications' first request fails
        runBlocking { vm.loadPublicationsSuspend(5001) }
        await { vm.publicationsLiveData.value[5001] as? Resource.Error }
        StandInServer().use {
            // a refused token: the subjects' and achievements' first requests fail too
            runBlocking { vm.loadSubjectsSuspend(1, "stale"); vm.loadAchievementsSuspend(5001, "stale") }
            await { vm.subjectsLiveData.value[1] as? Resource.Error }
            // asked again, each loads its first page
            runBlocking {
                vm.loadPublicationsSuspend(5001); vm.loadSubjectsSuspend(1, token)
                vm.loadAchievementsSuspend(5001, token); vm.loadEducationsSuspend(5001, token)
            }
            assertEquals(3, await { (vm.publicationsLiveData.value[5001] as? Resource.Success)?.data }.publications.size)
            assertEquals(3, await { (vm.subjectsLiveData.value[1] as? Resource.Success)?.data }.results.size)
            // the last of eleven comes on page 2, in a new value that the flows emit
            val achievements = vm.achievementsLiveData.value
            val educations = vm.educationsLiveData.value
            runBlocking { vm.loadAchievementsSuspend(5001, token); vm.loadEducationsSuspend(5001, token) }
            assertEquals(listOf(10, 11), listOf(achievements, vm.achievementsLiveData.value).map { it[5001]!!.data!!.results.size })
            assertEquals(listOf(10, 11), listOf(educations, vm.educationsLiveData.value).map { it[5001]!!.data!!.results.size })
        }
    }

    @Test
    fun openedClassroomIsKeptAmongRecentOnesInRealm() {
        val vm = GlobalContext.get().get<MapViewModel>()
        vm.addSelectedClassRoomId("bm67", "room-bm-1218")
        val before = vm.selectedClassRoomsLiveData.value
        vm.addSelectedClassRoomId("bm67", "room-bm-5206")
        // a new value for a known building, so the flow emits
        assertNotEquals(before, vm.selectedClassRoomsLiveData.value)
        // The selections are persisted, and only the first emission of the repository's cache flow
        // is read back. It must hold both rooms under bm67.
        vm.writeRecentClassRoomInCache()
        val stored = runBlocking { GlobalContext.get().get<MapRepository>().getRecentClassRoomFromCache().first() }
        assertTrue(stored.first { it.buildingId == "bm67" }.recentClassRooms.containsAll(listOf("room-bm-1218", "room-bm-5206")))
    }
}
