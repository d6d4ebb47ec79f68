/*
 * Serializable timetable flow that holds its list of groups.
 */
package ru.albevik.platformsuai.data.newtimetable

import kotlinx.serialization.Serializable

@Serializable
data class Flow(val groups: List<Group>)
