/*
 * Serializable pair of optional next and previous link strings that converts to and from
 * LinksDataBase.
 */
package ru.albevik.platformsuai.data

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.LinksDataBase

@Serializable
data class Links (
    var next: String? = null,
    var previous: String?= null,
) {
    /**
     * Copies both links from a stored record.
     */
    constructor(linksDataBase: LinksDataBase) : this(
        linksDataBase.next,
        linksDataBase.previous,


    )

    fun toDataBase() = LinksDataBase(this)

}
