/*
 * Maps a timetable building between the app's TimetableBuilding model and a Realm-stored record
 * with id, name and raspId. The secondary constructor copies a model in, and fromDataBase copies
 * it back out.
 */
package ru.albevik.platformsuai.database.timetable

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import ru.albevik.platformsuai.data.newtimetable.TimetableBuilding

/**
 * The empty primary constructor with default field values is what Realm uses to create instances.
 */
class TimetableBuildingDataBase() : RealmObject {
    @PrimaryKey
    var id: Int = 0
    var name: String = ""
    var raspId: String = ""

    constructor(id: Int, name: String, raspId: String) : this() {
        this.id = id
        this.name = name
        this.raspId = raspId
    }

    constructor(timetableBuilding: TimetableBuilding) : this(
        timetableBuilding.id, timetableBuilding.name, timetableBuilding.raspId
    )

    /**
     * Builds a new TimetableBuilding from the current field values.
     */
    fun fromDataBase(): TimetableBuilding {
        return TimetableBuilding(id = id, name = name, raspId = raspId)
    }
}
