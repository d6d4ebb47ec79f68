/*
 * Models one room record that kotlinx.serialization decodes, holding its contact details, images,
 * categories, schedules and display flags as immutable properties.
 */
package ru.albevik.platformsuai.data.map

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional. An absent
 * nullable field decodes to null, an absent list to an empty list, and any other absent field to
 * the default listed here.
 */
@Serializable
data class ClassRoom(
    val __v: Int = 0,
    val _id: String = "",
    val address: String? = null,
    val agents: List<String> = emptyList(),
    val backgroundImage: String? = null,
    val brandInfoAutoChange: Boolean = false,
    val categories: List<String> = emptyList(),
    val color: String = "",
    val createdAt: String = "",
    val email: String? = null,
    val facade: Facade = Facade(Language()),
    val gallery: List<String> = emptyList(),
    val group: String? = null,
    val hideInSearch: Boolean = false,
    val index: Int? = null,
    val isActive: Boolean = false,
    val logo: String? = null,
    val mall: String = "",
    val paymentType: List<String> = emptyList(),
    val phone: String? = null,
    val renterName: String? = null,
    val renterPhone: String? = null,
    val schedule: String? = null,
    val scheduleNew: ScheduleNew? = null,
    val searchTags: String = "",
    val showcase: String? = null,
    val type: String? = null,
    val updatedAt: String = "",
    val website: String? = null,
)
