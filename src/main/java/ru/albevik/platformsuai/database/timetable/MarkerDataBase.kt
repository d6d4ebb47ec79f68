/*
 * Realm record for a timetable Marker, converted from it by a constructor and back to it by
 * fromDataBase.
 */
package ru.albevik.platformsuai.database.timetable

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import ru.albevik.platformsuai.data.newtimetable.Marker

public open class MarkerDataBase constructor(
    version: String,
    typeOfMarker: String = "Control Sum DataBase"
) : RealmObject {

    public var version: String = version

    /**
     * The key defaults to one fixed text, so markers built from a version alone share it and at
     * most one such row can exist.
     */
    @PrimaryKey
    public var typeOfMarker: String = typeOfMarker

    // Realm needs a no-argument constructor to create managed instances
    public constructor() : this("")

    public constructor(marker: Marker) : this(marker.version)

    public fun fromDataBase(): Marker {
        return Marker(this)
    }

    override fun toString(): String = "MarkerDataBase(controlSum = $version, typeOfMarker = $typeOfMarker)"
}
