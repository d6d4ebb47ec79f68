/*
 * Declares timetable storage operations. The add methods take whole lists of Realm objects for
 * buildings, groups, teachers and lesson types, and setMarker takes a single marker.
 */
package ru.albevik.platformsuai.database.timetable

import kotlinx.coroutines.flow.Flow

interface TimetableDaoInterface {

    fun addTimetableBuildings(buildings: List<TimetableBuildingDataBase>)

    fun addTabularGroups(groups: List<TimetableGroupDataBase>)

    fun addTabularTeachers(teachers: List<TimetableTeacherDataBase>)

    fun addTypesLessons(buildings: List<TypeLessonDataBase>)

    fun setMarker(marker: MarkerDataBase)

    /**
     * Each read is exposed as a Flow of the full list, not as a one-time query result.
     */
    fun getAllBuildingsAsFlow(): Flow<List<TimetableBuildingDataBase>>

    fun getAllGroupsAsFlow(): Flow<List<TimetableGroupDataBase>>

    fun getAllTeachersAsFlow(): Flow<List<TimetableTeacherDataBase>>

    fun getAllMarkersAsFlow(): Flow<List<MarkerDataBase>>

    fun getAllTypesLessonsAsFlow(): Flow<List<TypeLessonDataBase>>
}
