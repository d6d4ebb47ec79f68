/*
 * Serializable record of one teacher's post, with its position, subunit and optional rate; the
 * rate is mutable so merged posts can overwrite it.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.PagingItem

@Serializable
data class PostTeacher(
    @SerialName("id")
    val id: Int,
    @SerialName("rate")
    var rate: Double?,
    @SerialName("position")
    val position: Position,
    @SerialName("subunit")
    val subunit: SubunitX
) : PagingItem
