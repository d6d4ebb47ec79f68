/*
 * Holds the timetable screen state in StateFlows filled from NewTimetableRepository on background
 * scopes: the group, teacher, room, building and lesson-type lists, teacher photos, a version
 * marker and a cache of lessons per search tag and day. Loaders write into the mutable flows.
 * getTimetable and its day-level wrappers combine the lesson cache with the lists, so each emitted
 * lesson carries resolved groups, teachers, subject type and building names. The user's chosen
 * group or teacher id sits in a flow matched against the loaded list, and once it resolves,
 * loadStartTimetable fetches the days around today. Construction loads the marker, starts the
 * reload checks in loadData and fills fourteen dates from today.
 */
package ru.albevik.platformsuai.viewModels

import dev.icerock.moko.mvvm.viewmodel.ViewModel
import java.time.DayOfWeek
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import ru.albevik.platformsuai.data.TimetableResponseData
import ru.albevik.platformsuai.data.newtimetable.ImagesTeachers
import ru.albevik.platformsuai.data.newtimetable.ItemGroupFilter
import ru.albevik.platformsuai.data.newtimetable.ItemTeacherFilter
import ru.albevik.platformsuai.data.newtimetable.Lesson
import ru.albevik.platformsuai.data.newtimetable.Lessons
import ru.albevik.platformsuai.data.newtimetable.Marker
import ru.albevik.platformsuai.data.newtimetable.Room
import ru.albevik.platformsuai.data.newtimetable.Timetable
import ru.albevik.platformsuai.data.newtimetable.TimetableBuildings
import ru.albevik.platformsuai.data.newtimetable.TimetableGroup
import ru.albevik.platformsuai.data.newtimetable.TimetableTeacher
import ru.albevik.platformsuai.data.newtimetable.TypesLessons
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.dispatchers.ioDispatcher
import ru.albevik.platformsuai.repository.newtimetable.NewTimetableRepository
import ru.albevik.platformsuai.util.Resource

/**
 * Every flow below starts as Loading or empty and changes only through the load, set and clear
 * methods of this class or the internal mutable flows.
 */
class NewTimetableViewModel(
    internal val newTimetableRepository: NewTimetableRepository
) : ViewModel() {

    /**
     * Each launch picks one of these scopes on ioDispatcher: timetableScope for the cache, marker,
     * reload checks and selections, and one scope each for the paged room, group and teacher
     * loads.
     */
    private val timetableScope =
        CoroutineScope(ioDispatcher)
    private val roomsScope =
        CoroutineScope(ioDispatcher)
    private val groupsScope =
        CoroutineScope(ioDispatcher)
    private val teachersScope =
        CoroutineScope(ioDispatcher)

    /**
     * Internal rather than private, so code in the same module can write it; loadBuildings emits
     * here too.
     */
    internal val _buildingsStateFlow = MutableStateFlow<Resource<TimetableBuildings>>(Resource.Loading())
    private val buildingsStateFlow = _buildingsStateFlow.asStateFlow()

    internal val _typesLessonsStateFlow = MutableStateFlow<Resource<TypesLessons>>(Resource.Loading())
    private val typesLessonsStateFlow = _typesLessonsStateFlow.asStateFlow()

    private val _roomsStateFlow = MutableStateFlow<Resource<TimetableResponseData<Room>>>(Resource.Loading())
    private val roomsStateFlow = _roomsStateFlow.asStateFlow()

    internal val _groupsStateFlow = MutableStateFlow<Resource<TimetableResponseData<TimetableGroup>>>(Resource.Loading())
    private val groupsStateFlow = _groupsStateFlow.asStateFlow()

    internal val _teachersStateFlow = MutableStateFlow<Resource<TimetableResponseData<TimetableTeacher>>>(Resource.Loading())
    private val teachersStateFlow = _teachersStateFlow.asStateFlow()

    /**
     * Maps a tag from generateTag to a map of day keys to that day's lessons; every write in this
     * class goes through mergeMaps, so each load merges one day or one week into what is already
     * cached.
     */
    private val _timetableFlow = MutableStateFlow(Timetable(mutableMapOf()))
    private val timetableFlow = _timetableFlow.asStateFlow()

    private val _teachersImagesStateFlow = MutableStateFlow(ImagesTeachers())
    private val teachersImagesStateFlow = _teachersImagesStateFlow.asStateFlow()

    private val _datesLiveData = MutableStateFlow(emptyList<DataTime>())
    private val datesLiveData = _datesLiveData.asStateFlow()

    private val _markerFlow = MutableStateFlow<Resource<Marker>>(Resource.Loading())
    private val markerFlow = _markerFlow.asStateFlow()

    /**
     * -1 means no group is chosen, and clear resets to it; the value is the user-facing groupId,
     * not the id used in tags.
     */
    private val _groupIdUser: MutableStateFlow<Int> = MutableStateFlow(-1)

    /**
     * Null until the group list holds an entry whose groupId equals the chosen value, for example
     * while groups are still Loading; it is re-evaluated whenever either the id or the list
     * changes.
     */
    private val liveDataGroup =
        combineStateFlow(
            _groupIdUser,
            groupsStateFlow
        ) { id, groups ->
            groups.data?.results?.find { it.groupId == id }
        }

    /**
     * Same convention as _groupIdUser, but matched against a teacher's tid.
     */
    private val _teacherIdUser: MutableStateFlow<Int> = MutableStateFlow(-1)

    private val liveDataTeacher =
        combineStateFlow(_teacherIdUser, teachersStateFlow) { id, teachers ->
            teachers.data?.results?.find { it.tid == id }
        }

    /**
     * Both start at today's isoFormat and are handed out as mutable flows so callers set the day;
     * getTimetableOnDay follows the first and getTimetableOnDaySearch the second.
     */
    private val selectedDayFlow = MutableStateFlow(DataTime.now().isoFormat)
    private val selectedDayFlowSearchTimetable = MutableStateFlow(DataTime.now().isoFormat)

    /**
     * Runs after the property initializers above, so every flow exists; loadMarker only launches,
     * so loadData's combines see the marker as Loading until getVersion returns.
     */
    init {
        loadMarker()
        loadData()
        _datesLiveData.update { generateTwoWeeks() }
    }

    /**
     * Collector started by the latest loadDayStudent or loadDayTeacher call; observeGroupIdForLoad
     * cancels it.
     */
    private var job: Job? = null

    /**
     * Set by setUserGroupId while it waits for the group list; the collector cancels it after its
     * single load.
     */
    internal var jobGroup: Job? = null

    /**
     * Teacher counterpart of jobGroup, set by setUserTeacherId.
     */
    internal var jobTeacher: Job? = null

    fun loadNextTimetable(
        groupId: Int? = null,
        teacherId: Int? = null
    ) {
        // Extends the cache for this tag forward from its latest day and does nothing if the tag
        // has no cached days yet, so it only has an effect after an earlier load for the same ids.
        timetableScope.launch {
            val tag = generateTag(groupId, teacherId)
            val existingTimetable = timetableFlow.value.timetable[tag]
            if (existingTimetable?.keys.isNullOrEmpty()) return@launch

            // The latest day is chosen by the string order of the keys.
            val lastDate = timetableFlow.value.timetable[tag]?.keys?.max() ?: ""
            val date = DataTime.parseFromTimeTable(lastDate)
            // Example: latest cached day a Saturday (dayOfWeek 6): calculateNeedDays gives
            // Saturday and Sunday, nextWeekStart is date + 2, the following Monday, and seven more
            // days load. A Tuesday instead reloads its own Monday to Sunday week; days already
            // held as Success are skipped by loadDayTimetable.
            val isNeedLoadNextWeek = loadNextWeek(date)
            if (isNeedLoadNextWeek) {
                val needDays = calculateNeedDays(isNeedLoadNextWeek, date)
                // loadDayTimetable only launches a coroutine, so these loops start the requests
                // without waiting for any of them to finish.
                needDays.forEach { day ->
                    withContext(ioDispatcher) {
                        loadDayTimetable(day.isoFormat, groupId, teacherId)
                    }
                }
                withContext(ioDispatcher) {
                    val nextWeekStart = date.goToNNextDay(8 - date.dayOfWeek)
                    repeat(7) {
                        loadDayTimetable(nextWeekStart.goToNNextDay(it).isoFormat, groupId, teacherId)
                    }
                }
            } else {
                withContext(ioDispatcher) {
                    val weekStart = date.goToNNextDay(-(date.dayOfWeek - 1))
                    repeat(7) {
                        loadDayTimetable(weekStart.goToNNextDay(it).isoFormat, groupId, teacherId)
                    }
                }
            }
        }
    }

    fun loadStartTimetable(
        groupId: Int? = null,
        teacherId: Int? = null
    ) {
        // Loads a window around today. From Friday to Sunday that is today through Sunday plus all
        // of next week; from Monday to Thursday it is this whole week plus the first dayOfWeek − 1
        // days of next week. Example: on Wednesday (3), Monday to Sunday, then next Monday and
        // Tuesday; on Monday, no extra days.
        val date = DataTime.now()
        timetableScope.launch {
            val loadNextWeek = loadNextWeek(date)
            val days = calculateNeedDays(loadNextWeek, date)
            if (loadNextWeek) {
                days.forEach {
                    withContext(ioDispatcher) {
                        loadDayTimetable(it.isoFormat, groupId, teacherId)
                    }
                }
                withContext(ioDispatcher) {
                    val nextWeekStart = date.goToNNextDay(8 - date.dayOfWeek)
                    repeat(7) {
                        loadDayTimetable(nextWeekStart.goToNNextDay(it).isoFormat, groupId, teacherId)
                    }
                }
            } else {
                withContext(ioDispatcher) {
                    val weekStart = date.goToNNextDay(-(date.dayOfWeek - 1))
                    repeat(7) {
                        loadDayTimetable(weekStart.goToNNextDay(it).isoFormat, groupId, teacherId)
                    }
                }
                // Appended after the current week; in this branch calculateNeedDays counts from
                // next Monday.
                days.forEach {
                    withContext(ioDispatcher) {
                        loadDayTimetable(it.isoFormat, groupId, teacherId)
                    }
                }
            }
        }
    }

    fun getMarkerFlow(): StateFlow<Resource<Marker>> = markerFlow

    // Pads the days with empty ones so that the result covers a whole week
    private fun addDaysWithoutLessons(
        dayLessons: Map<String, Resource<Lessons>>
    ): Map<String, Resource<Lessons>> {
        // Works on a list copy so days can be inserted by position, and expects the entries in
        // date order, as convertWeekToDays supplies them; i counts how many of the seven slots are
        // still free.
        val lessonsList = dayLessons.toList().toMutableList()
        var i = 7 - lessonsList.size
        if (lessonsList.isNotEmpty()) {
            val minByOrNull = lessonsList.minByOrNull { it.first }
            val parseFromTimeTable = DataTime.parseFromTimeTable(minByOrNull!!.first)
            // If the earliest day isn't a Monday, the days from that week's Monday up to it are
            // inserted at the front, each taking one free slot.
            if (parseFromTimeTable.dayOfWeek != 1) {
                val old = DataTime.parseFromTimeTable(lessonsList.minByOrNull { it.first }!!.first)
                val startCurrentWeek = old.goToNNextDay(-(old.dayOfWeek - 1))
                val i1 = DataTime.parseFromTimeTable(lessonsList.minByOrNull { it.first }!!.first).dayOfWeek - 1
                repeat(i1) {
                    lessonsList.add(
                        it,
                        startCurrentWeek.goToNNextDay(it).isoFormat to Resource.Success(
                            Lessons(mutableListOf())
                        )
                    )
                    i--
                }
            }
            // Fills gaps between neighbouring days while slots remain: when the next key is not
            // the day after the current one, that day is inserted, which relies on keys being in
            // isoFormat form. Example: Mon, Tue, Wed, Fri leaves i = 3; Thu is inserted after Wed
            // and i becomes 2.
            var lastIndex = 0
            while (i > 0 && lastIndex < lessonsList.lastIndex) {
                val get = DataTime.parseFromTimeTable(lessonsList[lastIndex].first).tomorrow()
                if (get.isoFormat != lessonsList[lastIndex + 1].first) {
                    lessonsList.add(
                        lastIndex + 1, DataTime.parseFromTimeTable(
                            lessonsList[lastIndex].first
                        ).tomorrow().isoFormat to Resource.Success(Lessons(mutableListOf()))
                    )
                    i--
                }
                lastIndex++
            }
            // Leftover slots go after the last day; in the example Sat and Sun are appended and i
            // reaches 0. With more than seven input days i is negative and nothing is added.
            if (lessonsList.isNotEmpty()) {
                repeat(i) {
                    val length = DataTime.parseFromTimeTable(lessonsList.last().first).tomorrow()
                    lessonsList.add(length.isoFormat to Resource.Success(Lessons(mutableListOf())))
                }
            }
            return lessonsList.toMap().toMutableMap()
        } else {
            // With no days at all the result is the seven empty days of the current week, whatever
            // week was asked for.
            val startCurrentWeek = DataTime.getStartThisWeek()
            val allDays = (0..6).map {
                startCurrentWeek.goToNNextDay(it)
            }
            return allDays.associate { it.isoFormat to Resource.Success(Lessons(mutableListOf())) }.toMutableMap()
        }
    }

    /**
     * true: dataTime and the following days up to Sunday, 8 − dayOfWeek entries, so Friday (5)
     * gives Fri, Sat and Sun. false: the first dayOfWeek − 1 days of the week after the current
     * one, counted from getStartThisWeek rather than from dataTime.
     */
    private fun calculateNeedDays(loadNextWeek: Boolean, dataTime: DataTime = DataTime.now()): List<DataTime> {
        val list = mutableListOf<DataTime>()
        if (loadNextWeek) {
            val i = 8 - dataTime.dayOfWeek
            repeat(i) {
                list.add(dataTime.goToNNextDay(it))
            }
        } else {
            val first = DataTime.getStartThisWeek().goToNNextDay(7)
            for (i in 0..<dataTime.dayOfWeek - 1) {
                list.add(first.goToNNextDay(i))
            }
        }
        return list
    }

    private fun convertWeekToDays(
        week: Resource<Lessons>,
        dataTime: DataTime = DataTime.getStartThisWeek()
    ): Map<String, Resource<Lessons>> {
        val listDaysLessons = mutableMapOf<String, Resource<Lessons>>()
        // An Error or Loading week becomes that same resource on each of the seven days from
        // dataTime; loadWeekTimetable passes no date, so those keys belong to this week whatever
        // week was requested.
        when (week) {
            is Resource.Error, is Resource.Loading -> {
                listDaysLessons.putAll((0..6).map {
                    dataTime.goToNNextDay(it).isoFormat to week
                })
            }

            is Resource.Success -> {
                // A successful week is split by the part of dateTimeSchedule before "T" and sorted
                // by that day, and each day becomes its own Success; the days with no lessons are
                // then added by addDaysWithoutLessons.
                listDaysLessons.putAll(
                    week.data.lessons
                        .groupBy { lesson ->
                            val temp = lesson.dateTimeSchedule.split("T")
                            temp.first()
                        }.mapValues {
                            Resource.Success(Lessons(it.value.toMutableList()))
                        }.toList().toMutableList().sortedBy { it.first }
                )
            }
        }
        // Add day without lessons
        val response = addDaysWithoutLessons(listDaysLessons)
        println("convertWeekToDays: ${response.keys}")
        return response
    }

    /**
     * Joins only the non-null ids with no separator, e.g. groupId 5 and roomId 3 give "groupId:
     * 5roomId: 3", and no ids give an empty tag. A load and a getTimetable call meet in one cache
     * entry only if they pass the same ids in the same form.
     */
    private fun generateTag(
        groupId: Int? = null,
        teacherId: Int? = null,
        roomId: Int? = null
    ): String {
        var searchName = ""
        if (groupId != null) searchName += "groupId: $groupId"
        if (teacherId != null) searchName += "teacherId: $teacherId"
        if (roomId != null) searchName += "roomId: $roomId"
        return searchName
    }

    /**
     * Today and the next 13 days in the system time zone, one calendar day apart.
     */
    private fun generateTwoWeeks(): List<DataTime> {
        val zone = TimeZone.currentSystemDefault()
        val start = Clock.System.now()
        return List(14) {
            DataTime(start.plus(it, DateTimeUnit.DAY, zone).toLocalDateTime(zone))
        }
    }

    internal fun observeGroupIdForLoad(
        day: String,
        group: TimetableGroup? = null,
        teacher: TimetableTeacher? = null
    ) {
        // Cancelling job ends the latest collector from loadDayStudent or loadDayTeacher, so a
        // resolved group or teacher triggers one load; the day load runs in its own coroutine on
        // timetableScope and is not affected.
        if (group != null || teacher != null) {
            job?.cancel()
            loadDayTimetable(day, group?.id, teacher?.id)
        }
    }

    fun getBuildingsStateFlow(): StateFlow<Resource<TimetableBuildings>> = buildingsStateFlow

    fun getDatesLiveData(): StateFlow<List<DataTime>> = datesLiveData

    /**
     * Each new teacher list, photo map or group list produces a fresh pair from
     * NewTimetableViewModelGetFiltersTimetable.
     */
    fun getFiltersTimetable(): Flow<Pair<Resource<List<ItemTeacherFilter>>, Resource<List<ItemGroupFilter>>>> {
        return getTeachers().combine(groupsStateFlow) { teachers, groups ->
            NewTimetableViewModelGetFiltersTimetable().getFiltersTimetable(teachers, groups)
        }
    }

    fun getGroupsStateFlow(): StateFlow<Resource<TimetableResponseData<TimetableGroup>>> = groupsStateFlow

    fun getLiveDataGroup(): StateFlow<TimetableGroup?> = liveDataGroup

    fun getLiveDataTeacher(): StateFlow<TimetableTeacher?> = liveDataTeacher

    fun getRoomsStateFlow(): StateFlow<Resource<TimetableResponseData<Room>>> = roomsStateFlow

    fun getSelectedDayFlow(): MutableStateFlow<String> = selectedDayFlow

    fun getSelectedDayFlowSearchTimetable(): MutableStateFlow<String> = selectedDayFlowSearchTimetable

    /**
     * Re-run whenever the teacher list or the photo map changes, so photos loaded later reach the
     * same list.
     */
    fun getTeachers(): Flow<Resource<List<ItemTeacherFilter>>> {
        return teachersStateFlow.combine(teachersImagesStateFlow) { teacher, images ->
            NewTimetableViewModelGetTeachers().getTeachers(teacher, images)
        }
    }

    fun getTeachersImagesStateFlow(): StateFlow<ImagesTeachers> = teachersImagesStateFlow

    fun getTeachersStateFlow(): StateFlow<Resource<TimetableResponseData<TimetableTeacher>>> = teachersStateFlow

    fun getTimetableFlow(): StateFlow<Timetable> = timetableFlow

    fun getTimetable(
        groupId: Int? = null,
        teacherId: Int? = null,
        roomId: Int? = null,
        isFalseIdTeacher: Boolean = false,
        isFalseIdGroup: Boolean = false
    ): Flow<Map<String, Resource<Lessons>>> {
        // Re-emits whenever the cache or any list changes, so lessons loaded before their groups,
        // teachers, types or buildings are enriched once those arrive.
        return combine(
            timetableFlow,
            teachersStateFlow,
            groupsStateFlow,
            typesLessonsStateFlow,
            buildingsStateFlow
        ) { timetable, teachers, groups, typesLessons, buildings ->
            // The user-facing ids are mapped to the ids used by the timetable
            val searchGroupId =
                if (groupId != null && isFalseIdGroup) groups.data?.results?.find { it.groupId == groupId }?.id
                else groupId
            // If the list lacks the given id, for example while it is still Loading, the mapped id
            // is null and drops out of the tag, so the lookup goes to a different cache entry.
            val searchTeacherId =
                if (teacherId != null && isFalseIdTeacher) teachers.data?.results?.find { it.tid == teacherId }?.id
                else teacherId
            val searchName = generateTag(searchGroupId, searchTeacherId, roomId)
            println("searchName: $searchName")
            // An unknown tag gives an empty map rather than Loading.
            val days = timetable.timetable[searchName] ?: emptyMap()
            days.map { (day, resource) ->
                day to when (resource) {
                    is Resource.Error -> resource
                    is Resource.Loading -> resource
                    is Resource.Success -> Resource.Success(
                        Lessons(
                            resource.data.lessons.map { lesson ->
                                val lessonGroups = lesson.flow.groups.map { group ->
                                    groups.data?.results?.find { it.id == group.id }
                                }.filterNotNull()
                                // As with groups just above, teachers are replaced by the list
                                // entries with the same id and any not found are dropped, so an
                                // unloaded list leaves the lesson with none.
                                val lessonTeachers = lesson.teachers.map { teacher ->
                                    teachers.data?.results?.find { it.id == teacher.id }
                                }.filterNotNull()
                                // The subject takes typeName, type and color from the lesson type
                                // matching its typeId; with no match it is kept unchanged.
                                val subject = typesLessons.data?.types?.find { it.id == lesson.subject.typeId }?.let {
                                    lesson.subject.copy(
                                        typeName = it.name,
                                        type = it.type,
                                        color = it.normalizedColor
                                    )
                                } ?: lesson.subject
                                // Each room gets the name of the building with its buildingId, or
                                // an empty name if buildings aren't loaded or have no match.
                                val rooms = lesson.rooms.map { room ->
                                    room.copy(
                                        buildingName = buildings.data?.buildings
                                            ?.find { it.id == room.buildingId }?.name ?: ""
                                    )
                                }
                                lesson.copy(
                                    rooms = rooms,
                                    subject = subject,
                                    groups = lessonGroups,
                                    currentTeachers = lessonTeachers
                                )
                            }.toMutableList()
                        )
                    )
                }
            }.toMap()
        }
    }

    fun getTimetableOnDay(
        groupId: Int? = null,
        teacherId: Int? = null,
        roomId: Int? = null,
        isFalseIdGroup: Boolean = true,
        isFalseIdTeacher: Boolean = true
    ): Flow<Resource<Lessons>> {
        // The defaults treat the ids as user-facing (groupId, tid); a selected day missing from
        // the map reads as Loading.
        return selectedDayFlow.combine(
            getTimetable(groupId, teacherId, roomId, isFalseIdTeacher = isFalseIdTeacher, isFalseIdGroup = isFalseIdGroup)
        ) { selectedDay, timetableMap ->
            timetableMap[selectedDay] ?: Resource.Loading<Lessons>()
        }
    }

    fun getTimetableOnDaySearch(
        groupId: Int? = null,
        teacherId: Int? = null,
        roomId: Int? = null,
        isFalseIdGroup: Boolean = false,
        isFalseIdTeacher: Boolean = false
    ): Flow<Resource<Lessons>> {
        // Same shape as getTimetableOnDay, but follows its own selected day and by default uses
        // the ids as given.
        return selectedDayFlowSearchTimetable.combine(
            getTimetable(groupId, teacherId, roomId, isFalseIdTeacher = isFalseIdTeacher, isFalseIdGroup = isFalseIdGroup)
        ) { selectedDay, timetableMap ->
            timetableMap[selectedDay] ?: Resource.Loading<Lessons>()
        }
    }

    fun getTypesLessonsStateFlow(): StateFlow<Resource<TypesLessons>> = typesLessonsStateFlow

    internal fun loadBuildings() {
        // Runs in a new MainScope on ioDispatcher, not in one of the class's scopes; the single
        // result, success or not, replaces the flow value.
        MainScope().launch(ioDispatcher) {
            _buildingsStateFlow.emit(newTimetableRepository.getListBuildings())
        }
    }

    internal fun loadGroups() {
        // Fetches pages 1, 2, and so on, growing one accumulated Success; pages that aren't
        // Success are left out of it. Whether another page is requested is read from the
        // accumulated data's links.next, as set by plus.
        groupsScope.launch(ioDispatcher) {
            var i = 1
            val resource = Resource.Success(TimetableResponseData<TimetableGroup>())
            var data: Resource<TimetableResponseData<TimetableGroup>> = newTimetableRepository.getListGroups(i++)
            while (true) {
                if (data is Resource.Success) {
                    resource.data = resource.data.plus(data.data)
                }
                // A random id makes each emitted copy differ from the current value, since a
                // StateFlow drops a value equal to the one it holds.
                _groupsStateFlow.update {
                    resource.copy(data = resource.data.copy(id = Random.nextInt()))
                }
                if (resource.data.links.next) {
                    data = newTimetableRepository.getListGroups(i++)
                } else break
            }
        }
    }

    fun loadData() {
        timetableScope.launch {
            // combine waits for all three flows to emit once. Once the marker has loaded, the list
            // is fetched again if the stored list or marker is empty or the versions differ, else
            // the stored list is shown; either way collecting then stops.
            combine(
                newTimetableRepository.getGroups(),
                getMarkerFlow(),
                newTimetableRepository.getMarkers()
            ) { a, b, c -> NewTimetableViewModelLoadData().loadData(a, b, c) }.collectLatest {
                handleGroupsLoad(it, this)
            }
        }
        // Teachers, buildings and lesson types go through the same three-way combine, each with
        // its own decision function and handler; collectLatest cancels a handler that is still
        // running when a newer combination arrives.
        timetableScope.launch {
            combine(
                newTimetableRepository.getTeachers(),
                getMarkerFlow(),
                newTimetableRepository.getMarkers()
            ) { a, b, c -> teachersNeedReload(a, b, c) }.collectLatest {
                handleTeachersLoad(it, this)
            }
        }
        timetableScope.launch {
            combine(
                newTimetableRepository.getBuildings(),
                getMarkerFlow(),
                newTimetableRepository.getMarkers()
            ) { a, b, c -> buildingsNeedReload(a, b, c) }.collectLatest {
                handleBuildingsLoad(it, this)
            }
        }
        timetableScope.launch {
            combine(
                newTimetableRepository.getTypesLessons(),
                getMarkerFlow(),
                newTimetableRepository.getMarkers()
            ) { a, b, c -> typeLessonsNeedReload(a, b, c) }.collectLatest {
                handleLoadDataPair(this@NewTimetableViewModel, this, it)
            }
        }
    }

    fun loadDayStudent(
        day: String,
        groupId: Int
    ) {
        // The emit and the collector are separate launches on timetableScope.
        timetableScope.launch {
            _groupIdUser.emit(groupId)
        }

        job = timetableScope.launch {
            // Only changes of the resolved group's id pass distinctUntilChanged, so list updates
            // that keep the same group don't reload the day.
            getLiveDataGroup().distinctUntilChanged { old, new -> (old?.id == new?.id) }.collectLatest {
                observeGroupIdForLoad(day, group = it)
            }
        }
    }

    fun loadDayTeacher(
        day: String,
        teacherId: Int
    ) {
        timetableScope.launch {
            _teacherIdUser.emit(teacherId)
        }
        job = timetableScope.launch {
            // Teacher counterpart of loadDayStudent, resolving the chosen tid through
            // liveDataTeacher.
            getLiveDataTeacher().distinctUntilChanged { old, new -> (old?.id == new?.id) }.collectLatest {
                observeGroupIdForLoad(day, teacher = it)
            }
        }
    }

    fun loadDayTimetable(
        day: String,
        groupId: Int? = null,
        teacherId: Int? = null,
        roomId: Int? = null
    ) {
        // Skips only days already cached as Success for this tag; Loading, Error and unknown days
        // are fetched again, and the result in whatever state is merged under the tag.
        timetableScope.launch {
            val tag = generateTag(groupId, teacherId, roomId)
            val map = timetableFlow.value.timetable[tag]
            if (map?.containsKey(day) == true) {
                if (timetableFlow.value.timetable[tag]?.get(day) is Resource.Success) return@launch
            }
            val data = newTimetableRepository.getDayTimetable(day, groupId, teacherId, roomId)
            _timetableFlow.update {
                _timetableFlow.value.mergeMaps(tag, mapOf(day to data))
            }
        }
    }

    fun loadDayTimetableWithReturnLoadState(
        day: String,
        groupId: Int? = null,
        teacherId: Int? = null,
        roomId: Int? = null
    ): Boolean {
        // Same check as loadDayTimetable, but made on the caller's thread: returns false when the
        // day is already a Success, else starts the fetch and returns true at once, before the
        // data arrives.
        val tag = generateTag(groupId, teacherId, roomId)
        val map = timetableFlow.value.timetable[tag]
        if (map?.containsKey(day) == true) {
            if (timetableFlow.value.timetable[tag]?.get(day) is Resource.Success) return false
        }
        timetableScope.launch {
            val data = newTimetableRepository.getDayTimetable(day, groupId, teacherId, roomId)
            _timetableFlow.update {
                _timetableFlow.value.mergeMaps(tag, mapOf(day to data))
            }
        }
        return true
    }

    fun loadImagesTeachers(teacherIds: List<Int>) {
        timetableScope.launch {
            loadImagesTeachersSuspend(teacherIds)
        }
    }

    private suspend fun loadImagesTeachersSuspend(teacherIds: List<Int>) {
        // Loops until its update lands without another writer having changed the photo map in
        // between.
        withContext(ioDispatcher) {
            while (true) {
                val old = _teachersImagesStateFlow.value
                val new = _teachersImagesStateFlow.value.addImages(
                    teacherIds.filter {
                        // Only ids with no thumb_file in the current map are fetched, all at once;
                        // a duplicate id is fetched twice and toMap keeps the last pair.
                        _teachersImagesStateFlow.value.imagesTeachers[it]?.thumb_file == null
                    }.map { id ->
                        async { loadTeacherImagesPair(this@NewTimetableViewModel, id) }
                    }.awaitAll().toMap()
                )
                // compareAndSet succeeds only if the flow still holds old; otherwise the round
                // repeats, fetching only the ids still without a thumbnail. If any fetch throws,
                // awaitAll rethrows and nothing from that round is stored.
                if (_teachersImagesStateFlow.compareAndSet(old, new)) {
                    break
                }
            }
        }
    }

    fun loadMarker() {
        timetableScope.launch {
            // The result feeds getMarkerFlow, which loadData's reload checks combine with the
            // stored markers.
            _markerFlow.emit(newTimetableRepository.getVersion())
        }
    }

    // From Friday on the rest of the current week and the next one are loaded
    private fun loadNextWeek(dataTime: DataTime = DataTime.now()): Boolean {
        // Compares against ISO day numbers, so dayOfWeek must count Monday as 1; THURSDAY is 4, so
        // days 5 to 7 return true.
        return dataTime.dayOfWeek > DayOfWeek.THURSDAY.isoDayNumber
    }

    private fun loadRooms() {
        // Same paging loop as loadGroups, but the flow receives each fetched page as it is, not
        // the accumulation, and no random id is set.
        roomsScope.launch(ioDispatcher) {
            var i = 1
            val resource = Resource.Success(TimetableResponseData<Room>())
            var data: Resource<TimetableResponseData<Room>> = newTimetableRepository.getListRooms(i++)
            while (true) {
                if (data is Resource.Success) {
                    resource.data = resource.data.plus(data.data)
                }
                _roomsStateFlow.update {
                    data
                }
                if (resource.data.links.next) {
                    data = newTimetableRepository.getListRooms(i++)
                } else break
            }
        }
    }

    internal fun loadTeachers() {
        // Same paging and random-id emission as loadGroups, for teachers.
        teachersScope.launch(ioDispatcher) {
            var i = 1
            val resource = Resource.Success(TimetableResponseData<TimetableTeacher>())
            var data: Resource<TimetableResponseData<TimetableTeacher>> = newTimetableRepository.getListTeachers(i++)
            while (true) {
                if (data is Resource.Success) {
                    resource.data = resource.data.plus(data.data)
                }
                _teachersStateFlow.update {
                    resource.copy(data = resource.data.copy(id = Random.nextInt()))
                }
                if (resource.data.links.next) {
                    data = newTimetableRepository.getListTeachers(i++)
                } else break
            }
        }
    }

    internal fun loadTimetableUser(groupId: Int? = null, teacherId: Int? = null) {
        // Expects the ids used in tags (the id field), as setUserGroupId and setUserTeacherId pass
        // them.
        loadStartTimetable(groupId, teacherId)
    }

    internal fun loadTypesLessons() {
        timetableScope.launch(ioDispatcher) {
            _typesLessonsStateFlow.emit(newTimetableRepository.getListTypesLessons())
        }
    }

    fun loadWeekTimetable(
        year: String,
        week: String,
        groupId: Int? = null,
        teacherId: Int? = null,
        roomId: Int? = null
    ) {
        // The week response becomes seven day entries through convertWeekToDays and is merged
        // under the tag, so later day loads skip the days held as Success.
        val tag = generateTag(groupId, teacherId, roomId)
        timetableScope.launch {
            val response = newTimetableRepository.getWeekTimetable(
                year,
                week,
                groupId,
                teacherId,
                roomId
            )
            val map = convertWeekToDays(response)
            _timetableFlow.update {
                _timetableFlow.value.mergeMaps(
                    tag,
                    map
                )
            }
        }
    }

    /**
     * The token of the signed-in user, as HomeFragment hands it on with each user it receives (the
     * timetable routes themselves need none).
     */
    var token: String = ""
        private set

    fun subscribeOnTokenChanges(token: String) {
        this.token = token
    }

    /**
     * If the resolved group already has this groupId, the start timetable loads at once with its
     * id. Otherwise a collector waits until the list resolves it, loads once and cancels itself
     * through jobGroup; e.g. while groups are Loading, liveDataGroup is null and the collector
     * waits.
     */
    fun setUserGroupId(groupId: Int) {
        timetableScope.launch {
            _groupIdUser.emit(groupId)
        }
        if (liveDataGroup.value?.groupId == groupId) {
            liveDataGroup.value?.let {
                loadTimetableUser(it.id)
            }
        } else {
            jobGroup = timetableScope.launch {
                getLiveDataGroup().collectLatest {
                    if (it != null && it.groupId == groupId) {
                        loadTimetableUser(it.id)
                        jobGroup?.cancel()
                    }
                }
            }
        }
    }

    /**
     * Mirror of setUserGroupId for teachers: matches tid and passes the teacher's id as teacherId.
     */
    fun setUserTeacherId(teacherId: Int) {
        println("setUserTeacherId: $teacherId")
        timetableScope.launch {
            _teacherIdUser.emit(teacherId)
        }
        if (liveDataTeacher.value?.tid == teacherId) {
            liveDataTeacher.value?.let {
                println("liveDataTeacher.value: $it")
                loadTimetableUser(null, it.id)
            }
        } else {
            jobTeacher = timetableScope.launch {
                getLiveDataTeacher().collectLatest {
                    if (it != null && it.tid == teacherId) {
                        loadTimetableUser(null, it.id)
                        jobTeacher?.cancel()
                    }
                }
            }
        }
    }

    /**
     * Teachers and groups are stored only when complete, meaning no further page or count equal to
     * the number of results collected. Buildings, lesson types and the marker are stored whenever
     * they are Success; a list still Loading or Error is skipped.
     */
    fun writeInDataBase() {
        timetableScope.launch {
            val teachers = teachersStateFlow.value
            if (teachers is Resource.Success) {
                if (!teachers.data.links.next || teachers.data.count == teachers.data.results.size)
                    newTimetableRepository.addTeachers(teachers.data.results.map { it.toDataBase() })
            }
            val groups = groupsStateFlow.value
            if (groups is Resource.Success) {
                if (!groups.data.links.next || groups.data.count == groups.data.results.size)
                    newTimetableRepository.addGroups(groups.data.results.map { it.toDataBase() })
            }
            val buildings = buildingsStateFlow.value
            if (buildings is Resource.Success) {
                newTimetableRepository.addBuildings(buildings.data.buildings.map { it.toDataBase() })
            }
            val typesLessons = typesLessonsStateFlow.value
            if (typesLessons is Resource.Success) {
                newTimetableRepository.addTypesLessons(typesLessons.data.types.map { it.toDataBase() })
            }
            val version = markerFlow.value
            if (version is Resource.Success) {
                newTimetableRepository.addMarker(version.data.toDataBase())
            }
        }
    }

    fun clear() {
        // Resets both selected days to today and both user ids to -1, after which liveDataGroup
        // and liveDataTeacher resolve to null unless an entry's groupId or tid is -1; the cache
        // and the lists are kept.
        timetableScope.launch {
            getSelectedDayFlow().emit(DataTime.now().isoFormat)
            getSelectedDayFlowSearchTimetable().emit(DataTime.now().isoFormat)
            _teacherIdUser.emit(-1)
            _groupIdUser.emit(-1)
        }
    }

    /**
     * Turns the combine of two StateFlows into a StateFlow whose first value is computed at once
     * from both current values, so value is usable right after construction, as setUserGroupId
     * relies on. With the defaults each call starts sharing eagerly in a fresh MainScope.
     */
    inline fun <reified T, reified R, reified E> combineStateFlow(
        firstFlows: StateFlow<T>,
        secondFlows: StateFlow<R>,
        scope: CoroutineScope = MainScope(),
        sharingStarted: SharingStarted = SharingStarted.Eagerly,
        noinline transform: (T, R) -> E
    ): StateFlow<E> = firstFlows.combine(secondFlows) { first, second ->
        transform(first, second)
    }.stateIn(
        scope = scope,
        started = sharingStarted,
        initialValue = transform(firstFlows.value, secondFlows.value)
    )

    /**
     * Returns an index into the lessons kept by the filter below, or -1 when none match or
     * currentTime is past the latest end. Each start is parsed from dateTimeSchedule with
     * everything from "Z" on cut off, and each end comes from endPair with the subject's duration.
     */
    fun foundClosedPair(currentTime: DataTime, lessons: List<Lesson>): Int {
        val lessonsTimes: MutableList<Pair<DataTime, DataTime>> = mutableListOf()
        lessons.forEach {
            val time = DataTime.parse(it.dateTimeSchedule.split("Z").first())
            lessonsTimes += time to time.endPair(it.subject.duration)
        }
        // Keeps only lessons whose start has the same toString as currentTime.
        val filter = lessonsTimes.filter {
            it.first.toString() == currentTime.toString()
        }
        // The index logic expects the kept lessons in start order. Example with spans 10–20 and
        // 25–35: now 5 gives 0, now 15 gives 0 (inside the first), now 22 falls through the loop
        // and gives lastIndex 1, and now 40 gives -1.
        if (filter.isNotEmpty() && (currentTime.time <= filter.maxOf { it.second.time })) {
            if (currentTime.time < filter.minOf { it.first.time }) {
                return 0
            }
            for (i in 0..<filter.lastIndex) {
                if (filter[i].first.time < currentTime.time && currentTime.time < filter[i].second.time) {
                    return i
                } else if (filter[i].second.time > currentTime.time && currentTime.time < filter[i + 1].first.time) {
                    return i
                }
            }
            return filter.lastIndex
        }
        return -1
    }
}
