/*
 * Building record decoded from JSON, with raspId read from the rasp_id field, and copied field by
 * field to and from its database entity.
 */
package ru.albevik.platformsuai.data.newtimetable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import ru.albevik.platformsuai.database.timetable.TimetableBuildingDataBase

@Serializable
data class TimetableBuilding(
    val id: Int = 0,
    val name: String = "",
    @SerialName("rasp_id") val raspId: String = ""
) {
    constructor(timetableBuildingDataBase: TimetableBuildingDataBase) : this(
        id = timetableBuildingDataBase.id, name = timetableBuildingDataBase.name,
        raspId = timetableBuildingDataBase.raspId
    )

    /**
     * Passes id, name and raspId positionally, in the entity's constructor order.
     */
    fun toDataBase() = TimetableBuildingDataBase(id, name, raspId)
}
