/*
 * Describes a room, read from JSON via snake_case keys, and converts both ways with RoomDataBase.
 */
package ru.albevik.platformsuai.data.newtimetable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.timetable.RoomDataBase

@Serializable
data class Room(
    @SerialName("building_id")
    val buildingId: Int?,

    @SerialName("room_name")
    val name: String,

    var buildingName: String = "",
) {
    constructor(roomDataBase: RoomDataBase) : this(
        roomDataBase.buildingId,
        roomDataBase.name,
        roomDataBase.buildingName
    )
    fun toDataBase() = RoomDataBase(this.buildingId, this.name, this.buildingName)
}
