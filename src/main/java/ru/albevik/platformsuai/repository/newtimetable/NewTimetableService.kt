package ru.albevik.platformsuai.repository.newtimetable

import ru.albevik.platformsuai.data.TimetableResponseData
import ru.albevik.platformsuai.data.newtimetable.ImagesTeacher
import ru.albevik.platformsuai.data.newtimetable.Lessons
import ru.albevik.platformsuai.data.newtimetable.Marker
import ru.albevik.platformsuai.data.newtimetable.Room
import ru.albevik.platformsuai.data.newtimetable.TimetableBuildings
import ru.albevik.platformsuai.data.newtimetable.TimetableGroup
import ru.albevik.platformsuai.data.newtimetable.TimetableTeacher
import ru.albevik.platformsuai.data.newtimetable.TypesLessons
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.Resource

/**
 * The timetable's requests, on the mobile backend's host, sent through Postman.get: its failures
 * come back as Resource.Error and are crash-logged as every request's are. No token is needed.
 * Lists are paged (page from 1, page_size left to the server when null); the lessons of a day, an
 * ISO week or a month are chosen by the ids of a group, a teacher or a room (null ones are not
 * sent).
 */
class NewTimetableService(
    private val postman: Postman
) {
    private val baseUrl = "https://mobile.campus.example/"
    private val versionTag = "timetable/version/"
    private val buildingsTag = "timetable/buildings/"
    private val groupsTag = "timetable/groups/"
    private val teachersTag = "timetable/teachers/"
    private val typesLessonsTag = "timetable/types/"
    private val roomsTag = "timetable/rooms/"
    private val imagesTag = "/images/"
    private val dayTag = "timetable/day/"
    private val weekTag = "timetable/week/"
    private val mouthTag = "timetable/month/"

    suspend fun getVersion(): Resource<Marker> = postman.get(baseUrl, versionTag)

    suspend fun getListBuildings(): Resource<TimetableBuildings> = postman.get(baseUrl, buildingsTag)

    suspend fun getListGroups(page: Int, pageSize: Int?): Resource<TimetableResponseData<TimetableGroup>> =
        postman.get(baseUrl, groupsTag, arguments = mapOf("page" to page, "page_size" to pageSize))

    suspend fun getListTeachers(page: Int, pageSize: Int?): Resource<TimetableResponseData<TimetableTeacher>> =
        postman.get(baseUrl, teachersTag, arguments = mapOf("page" to page, "page_size" to pageSize))

    suspend fun getListTypeLessons(): Resource<TypesLessons> = postman.get(baseUrl, typesLessonsTag)

    suspend fun getListRooms(page: Int, pageSize: Int?): Resource<TimetableResponseData<Room>> =
        postman.get(baseUrl, roomsTag, arguments = mapOf("page" to page, "page_size" to pageSize))

    /**
     * teacherId is the teacher's tid.
     */
    suspend fun getTeacherImages(teacherId: Int): Resource<ImagesTeacher> =
        postman.get(baseUrl, "$teachersTag$teacherId$imagesTag")

    suspend fun getDayTimetable(date: String, groupId: Int?, teacherId: Int?, audienceId: Int?): Resource<Lessons> =
        postman.get(baseUrl, dayTag, arguments = mapOf("date" to date) + ids(groupId, teacherId, audienceId))

    suspend fun getWeekTimetable(
        year: String, week: String, groupId: Int?, teacherId: Int?, audienceId: Int?
    ): Resource<Lessons> =
        postman.get(baseUrl, weekTag, arguments = mapOf("year" to year, "week" to week) + ids(groupId, teacherId, audienceId))

    suspend fun getMouthTimetable(
        year: String, mouth: String, groupId: Int?, teacherId: Int?, audienceId: Int?
    ): Resource<Lessons> =
        postman.get(baseUrl, mouthTag, arguments = mapOf("year" to year, "month" to mouth) + ids(groupId, teacherId, audienceId))

    private fun ids(groupId: Int?, teacherId: Int?, audienceId: Int?) =
        mapOf("groupId" to groupId, "teacherId" to teacherId, "audienceId" to audienceId)
}
