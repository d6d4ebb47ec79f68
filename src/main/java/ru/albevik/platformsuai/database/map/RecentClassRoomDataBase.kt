package ru.albevik.platformsuai.database.map

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Keyed by buildingId, so each building has one record of recent classrooms.
 */
open class RecentClassRoomDataBase(
    @PrimaryKey var buildingId: String = "",
    var recentClassRooms: RealmList<String> = realmListOf()
) : RealmObject {
    // Realm's compiler plugin looks for a declared no-argument constructor; defaults don't give one
    constructor() : this("", realmListOf())
}
