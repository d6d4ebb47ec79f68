/*
 * Holds a version string and converts it to and from MarkerDataBase.
 */
package ru.albevik.platformsuai.data.newtimetable

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.timetable.MarkerDataBase

@Serializable
data class Marker(
    var version: String
){
    /**
     * Copies only the version field across.
     */
    constructor(markerDataBase: MarkerDataBase) : this(markerDataBase.version)
    fun toDataBase() = MarkerDataBase(this)
}
