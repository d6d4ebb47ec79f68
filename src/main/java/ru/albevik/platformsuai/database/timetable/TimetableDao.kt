/*
 * Keeps timetable reference data (groups, teachers, buildings, lesson types and markers) in one
 * Realm opened when the DAO is built, and exposes each collection as a Flow of its full current
 * list. Every write method follows one upsert pattern inside a blocking write transaction. Each
 * incoming object is looked up by a key on the outer realm and brought into the transaction with
 * findLatest. A match is patched field by field; an object with no match is copied in whole.
 */
package ru.albevik.platformsuai.database.timetable

import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TimetableDao(realmConfiguration: RealmConfiguration) : TimetableDaoInterface {
    /**
     * Opened once at construction and shared by every query and write in this class.
     */
    val realm: Realm = Realm.open(realmConfiguration)

    /**
     * asFlow emits a results-change object first for the initial state and then on each change;
     * mapping to it.list hands collectors the whole list each time, not just the changed rows.
     */
    override fun getAllGroupsAsFlow(): Flow<List<TimetableGroupDataBase>> {
        return realm.query<TimetableGroupDataBase>().asFlow().map { it.list }
    }

    override fun getAllTeachersAsFlow(): Flow<List<TimetableTeacherDataBase>> {
        return realm.query<TimetableTeacherDataBase>().asFlow().map { it.list }
    }

    override fun getAllMarkersAsFlow(): Flow<List<MarkerDataBase>> {
        return realm.query<MarkerDataBase>().asFlow().map { it.list }
    }

    /**
     * Markers are keyed by typeOfMarker rather than id, and only version is carried over to an
     * existing marker, so other fields of an incoming marker whose type already exists are not
     * written.
     */
    override fun setMarker(marker: MarkerDataBase) {
        realm.writeBlocking {
            // Lookup runs on the outer realm; the match is brought into this write transaction via findLatest
            val marker1 = realm.query<MarkerDataBase>("typeOfMarker = $0", marker.typeOfMarker).find()
            // If several stored markers share the type, only the first one returned is updated.
            if (marker1.isNotEmpty()) {
                // findLatest gives the live copy inside this transaction, or null if the object no
                // longer exists, in which case nothing is written for it.
                findLatest(marker1.first())?.also {
                    // Comparing before assigning means an unchanged value is not written back.
                    if (it.version != marker.version) {
                        it.version = marker.version
                    }

                }
            } else {
                // UpdatePolicy.ALL lets copyToRealm overwrite an object that has the same primary
                // key instead of failing, where the model declares such a key.
                copyToRealm(marker, updatePolicy = UpdatePolicy.ALL)
            }
        }
    }

    override fun getAllTypesLessonsAsFlow(): Flow<List<TypeLessonDataBase>> {
        return realm.query<TypeLessonDataBase>().asFlow().map { it.list }
    }

    /**
     * Upserts lesson types by id. For example, if stored id 3 has name A and incoming id 3 has
     * name B with the same type and normalizedColor, only name is reassigned. An id with no stored
     * match is inserted whole.
     */
    override fun addTypesLessons(buildings: List<TypeLessonDataBase>) {
        realm.writeBlocking {
            buildings.forEach { group ->
                val currentGroup = realm.query<TypeLessonDataBase>("id == $0", group.id).find()
                if (currentGroup.isNotEmpty()) {
                    findLatest(currentGroup.first())?.also {
                        if (it.name != group.name) {
                            it.name = group.name
                        }
                        if (it.type != group.type) {
                            it.type = group.type
                        }
                        if (it.normalizedColor != group.normalizedColor) {
                            it.normalizedColor = group.normalizedColor
                        }
                    }
                } else {
                    copyToRealm(group, updatePolicy = UpdatePolicy.ALL)
                }
            }
        }
    }

    override fun getAllBuildingsAsFlow(): Flow<List<TimetableBuildingDataBase>> {
        return realm.query<TimetableBuildingDataBase>().asFlow().map { it.list }
    }

    /**
     * Groups are matched by id; only groupId, groupName and currentGrade are patched on an
     * existing group, and any other field keeps its stored value.
     */
    override fun addTabularGroups(groups: List<TimetableGroupDataBase>) {
        realm.writeBlocking {
            groups.forEach { group ->
                val currentGroup = realm.query<TimetableGroupDataBase>("id == $0", group.id).find()
                if (currentGroup.isNotEmpty()) {
                    findLatest(currentGroup.first())?.also {
                        if (it.groupId != group.groupId) {
                            it.groupId = group.groupId
                        }
                        if (it.groupName != group.groupName) {
                            it.groupName = group.groupName
                        }
                        if (it.currentGrade != group.currentGrade) {
                            it.currentGrade = group.currentGrade
                        }
                    }
                } else {
                    copyToRealm(group, updatePolicy = UpdatePolicy.ALL)
                }
            }
        }
    }

    /**
     * Teachers are matched by id, and ten fields are compared one by one; fields outside this set
     * keep their stored values for a teacher that already exists.
     */
    override fun addTabularTeachers(teachers: List<TimetableTeacherDataBase>) {
        realm.writeBlocking {
            teachers.forEach { teacher ->
                val currentTeachers = realm.query<TimetableTeacherDataBase>("id == $0", teacher.id).find()
                if (currentTeachers.isNotEmpty()) {
                    findLatest(currentTeachers.first())?.also { currentTeacher ->
                        if (currentTeacher.academicTitle != teacher.academicTitle) {
                            currentTeacher.academicTitle = teacher.academicTitle
                        }
                        if (currentTeacher.degree != teacher.degree) {
                            currentTeacher.degree = teacher.degree
                        }
                        if (currentTeacher.explicitPositionTypeId != teacher.explicitPositionTypeId) {
                            currentTeacher.explicitPositionTypeId = teacher.explicitPositionTypeId
                        }
                        if (currentTeacher.firstname != teacher.firstname) {
                            currentTeacher.firstname = teacher.firstname
                        }
                        if (currentTeacher.lastname != teacher.lastname) {
                            currentTeacher.lastname = teacher.lastname
                        }
                        if (currentTeacher.middleName != teacher.middleName) {
                            currentTeacher.middleName = teacher.middleName
                        }
                        if (currentTeacher.tid != teacher.tid) {
                            currentTeacher.tid = teacher.tid
                        }
                        if (currentTeacher.userId != teacher.userId) {
                            currentTeacher.userId = teacher.userId
                        }
                        if (currentTeacher.image != teacher.image) {
                            currentTeacher.image = teacher.image
                        }
                        if (currentTeacher.imageSite != teacher.imageSite) {
                            currentTeacher.imageSite = teacher.imageSite
                        }
                    }
                } else {
                    copyToRealm(teacher, updatePolicy = UpdatePolicy.ALL)
                }
            }
        }
    }

    /**
     * Buildings are matched by id; on a match only name and raspId are patched, otherwise the
     * building is inserted whole.
     */
    override fun addTimetableBuildings(buildings: List<TimetableBuildingDataBase>) {
        realm.writeBlocking {
            buildings.forEach { building ->
                val currentBuildings = realm.query<TimetableBuildingDataBase>("id == $0", building.id).find()
                if (currentBuildings.isNotEmpty()) {
                    findLatest(currentBuildings.first())?.also { currentBuilding ->
                        if (currentBuilding.name != building.name) {
                            currentBuilding.name = building.name
                        }
                        if (currentBuilding.raspId != building.raspId) {
                            currentBuilding.raspId = building.raspId
                        }
                    }
                } else {
                    copyToRealm(building, updatePolicy = UpdatePolicy.ALL)
                }
            }
        }
    }
}
