/*
 * Realm record holding a timetable Room's building id, name and building name, copied in by a
 * constructor and back out by fromDataBase.
 */
package ru.albevik.platformsuai.database.timetable

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import ru.albevik.platformsuai.data.newtimetable.Room

public open class RoomDataBase(
    buildingId: Int?,
    name: String,
    buildingName: String = ""
) : RealmObject {

    public var buildingId: Int? = buildingId

    /**
     * The name alone is the key, so equally named rooms in different buildings cannot be stored as
     * separate rows.
     */
    @PrimaryKey
    public var name: String = name

    public var buildingName: String = buildingName

    // Realm needs a no-argument constructor to create managed instances
    public constructor() : this(0, "", "")

    public constructor(room: Room) : this(room.buildingId, room.name, room.buildingName)

    public fun fromDataBase(): Room {
        return Room(buildingId, name, buildingName)
    }
}
