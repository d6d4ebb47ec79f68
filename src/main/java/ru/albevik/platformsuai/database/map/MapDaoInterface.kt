/*
 * Contract for storing recently visited classrooms per building and observing them as a flow.
 */
package ru.albevik.platformsuai.database.map

import kotlinx.coroutines.flow.Flow

interface MapDaoInterface {
    fun getRecentClassRoom(): Flow<List<RecentClassRoomDataBase>>
    fun addRecentClassesRoom(items: List<RecentClassRoomDataBase>)
}
