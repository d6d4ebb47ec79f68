/*
 * Fronts the timetable feature. Remote lookups go to newTimetableService: the version marker,
 * buildings, groups, teachers, rooms, lesson types, teacher images and day, week or month
 * schedules. The downloaded reference lists and markers are stored through timetableDao and read
 * back as Flows. Every method forwards its arguments without transforming them, apart from
 * renaming the room id. The add methods take database entity lists, so callers convert service
 * results before storing them. The get methods return cached rows rather than making requests.
 */
package ru.albevik.platformsuai.repository.newtimetable

import kotlinx.coroutines.flow.Flow
import ru.albevik.platformsuai.data.TimetableResponseData
import ru.albevik.platformsuai.data.newtimetable.ImagesTeacher
import ru.albevik.platformsuai.data.newtimetable.Lessons
import ru.albevik.platformsuai.data.newtimetable.Marker
import ru.albevik.platformsuai.data.newtimetable.Room
import ru.albevik.platformsuai.data.newtimetable.TimetableBuildings
import ru.albevik.platformsuai.data.newtimetable.TimetableGroup
import ru.albevik.platformsuai.data.newtimetable.TimetableTeacher
import ru.albevik.platformsuai.data.newtimetable.TypesLessons
import ru.albevik.platformsuai.database.timetable.MarkerDataBase
import ru.albevik.platformsuai.database.timetable.TimetableBuildingDataBase
import ru.albevik.platformsuai.database.timetable.TimetableDaoInterface
import ru.albevik.platformsuai.database.timetable.TimetableGroupDataBase
import ru.albevik.platformsuai.database.timetable.TimetableTeacherDataBase
import ru.albevik.platformsuai.database.timetable.TypeLessonDataBase
import ru.albevik.platformsuai.util.Resource

class NewTimetableRepository(
    private val newTimetableService: NewTimetableService,
    private val timetableDao: TimetableDaoInterface
) {

    suspend fun getVersion(): Resource<Marker> {
        return newTimetableService.getVersion()
    }

    suspend fun getListBuildings(): Resource<TimetableBuildings> {
        return newTimetableService.getListBuildings()
    }

    /**
     * pageSize defaults to null and is forwarded as null when omitted; how a null page size is
     * treated is left to the service. The same applies to getListTeachers and getListRooms.
     */
    suspend fun getListGroups(page:Int,pageSize:Int? = null): Resource<TimetableResponseData<TimetableGroup>> {
        return newTimetableService.getListGroups(page = page, pageSize = pageSize)
    }

    suspend fun getListTeachers(page:Int,pageSize:Int? = null): Resource<TimetableResponseData<TimetableTeacher>> {
        return newTimetableService.getListTeachers(page,pageSize)
    }

    suspend fun getListTypesLessons(): Resource<TypesLessons> {
        return newTimetableService.getListTypeLessons()
    }
    suspend fun getListRooms(page:Int,pageSize: Int? = null): Resource<TimetableResponseData<Room>> {
        return newTimetableService.getListRooms(page = page, pageSize = pageSize)
    }
    suspend fun getTeacherImages(teacherId: Int): Resource<ImagesTeacher> {
        return newTimetableService.getTeacherImages(teacherId = teacherId)
    }

    /**
     * groupId, teacherId and auditoryId are each nullable and forwarded as given, so a caller sets
     * whichever one identifies the schedule. auditoryId is passed on under the service's parameter
     * name audienceId, and date is a string forwarded untouched.
     */
    suspend fun getDayTimetable(
        date: String,
        groupId: Int?,
        teacherId: Int?,
        auditoryId: Int?
    ): Resource<Lessons> {
        return newTimetableService.getDayTimetable(
            date = date,
            groupId = groupId,
            teacherId = teacherId,
            audienceId = auditoryId
        )
    }
    /**
     * year and week are strings forwarded untouched. The same three nullable ids and the
     * auditoryId to audienceId renaming apply as for the day schedule.
     */
    suspend fun getWeekTimetable(
        year: String,
        week: String,
        groupId: Int?,
        teacherId: Int?,
        auditoryId: Int?
    ): Resource<Lessons> {
        return newTimetableService.getWeekTimetable(
            year = year,
            week = week,
            groupId = groupId,
            teacherId = teacherId,
            audienceId = auditoryId
        )
    }
    /**
     * Month counterpart of the week request, forwarded to the service's getMouthTimetable with
     * mouth passed as given.
     */
    suspend fun getMouthTimeTable(
        year: String,
        mouth: String,
        groupId: Int?,
        teacherId: Int?,
        auditoryId: Int?
    ): Resource<Lessons> {
        return newTimetableService.getMouthTimetable(
            year = year,
            mouth = mouth,
            groupId = groupId,
            teacherId = teacherId,
            audienceId = auditoryId
        )
    }
    /**
     * Storage goes straight to the dao with no conversion or deduplication here; any replace or
     * conflict rules are those of timetableDao.
     */
    fun addMarker(marker: MarkerDataBase) {
        timetableDao.setMarker(marker)
    }
    fun addGroups(groups: List<TimetableGroupDataBase>) {
        timetableDao.addTabularGroups(groups)
    }
    fun addTeachers(teachers: List<TimetableTeacherDataBase>) {
        timetableDao.addTabularTeachers(teachers)
    }
    fun addBuildings(buildings: List<TimetableBuildingDataBase>) {
        timetableDao.addTimetableBuildings(buildings)
    }

    fun addTypesLessons(typesLessons: List<TypeLessonDataBase>) {
        timetableDao.addTypesLessons(typesLessons)
    }
    /**
     * Each reader returns the dao's Flow unchanged, and nothing is fetched from the network on
     * this path.
     */
    fun getBuildings(): Flow<List<TimetableBuildingDataBase>> {
        return timetableDao.getAllBuildingsAsFlow()
    }
    fun getGroups(): Flow<List<TimetableGroupDataBase>> {
        return timetableDao.getAllGroupsAsFlow()
    }
    fun getTeachers(): Flow<List<TimetableTeacherDataBase>> {
        return timetableDao.getAllTeachersAsFlow()
    }
    fun getTypesLessons(): Flow<List<TypeLessonDataBase>> {
        return timetableDao.getAllTypesLessonsAsFlow()
    }
    fun getMarkers(): Flow<List<MarkerDataBase>> {
        return timetableDao.getAllMarkersAsFlow()
    }
}
