/*
 * Map DAO that stores nothing. The recent-classroom flow emits one empty list and then completes,
 * and added items are discarded.
 */
package ru.albevik.platformsuai.di

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import ru.albevik.platformsuai.database.map.MapDaoInterface
import ru.albevik.platformsuai.database.map.RecentClassRoomDataBase

class TestMapDao : MapDaoInterface {
    override fun getRecentClassRoom(): Flow<List<RecentClassRoomDataBase>> = flowOf(emptyList())
    override fun addRecentClassesRoom(items: List<RecentClassRoomDataBase>) = Unit
}
