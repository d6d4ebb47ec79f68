/*
 * Gives map screens one entry point: classroom and category lookups for a building are forwarded
 * to mapService, recently viewed classrooms are written to and read back from mapDao, and the
 * building list is held in memory with no request at all.
 */
package ru.albevik.platformsuai.repository.map

import kotlinx.coroutines.flow.Flow
import ru.albevik.platformsuai.data.map.Building
import ru.albevik.platformsuai.data.map.CategoriesClassRoom
import ru.albevik.platformsuai.data.map.ClassRoom
import ru.albevik.platformsuai.database.map.MapDaoInterface
import ru.albevik.platformsuai.database.map.RecentClassRoomDataBase
import ru.albevik.platformsuai.util.Resource

class MapRepository(
    private val mapService: MapService,
    private val mapDao: MapDaoInterface
) {
    /**
     * Fixed list of four buildings, each built from an address and a map link; it is created once
     * per repository and never changes afterwards.
     */
    private val dataOfBuildings: List<Building> = listOf(
        Building(
            "Большая Морская, 67",
            "https://guap.ru/map_bm"
        ),
        Building(
            "Гастелло, 15",
            "https://guap.ru/map_gast"
        ),
        Building(
            "Ленсовета, 14",
            "https://guap.ru/map_lens"
        ),
        Building(
            "Московский, 149в",
            "https://guap.ru/map_mosk"
        )
    )

    suspend fun getClassRooms(buildingId: String): Resource<List<ClassRoom>> {
        return mapService.getClassRooms(buildingId)
    }

    suspend fun getCategoriesClassRoom(buildingId: String): Resource<List<CategoriesClassRoom>> {
        return mapService.getCategoriesClassRoom(buildingId)
    }

    /**
     * Returns the same list instance on every call, with no network or database round trip.
     */
    fun getDataOfBuildings(): List<Building> {
        return dataOfBuildings
    }

    fun loadClassRoomInCache(classesRoom: List<RecentClassRoomDataBase>) {
        mapDao.addRecentClassesRoom(classesRoom)
    }

    fun getRecentClassRoomFromCache(): Flow<List<RecentClassRoomDataBase>> {
        return mapDao.getRecentClassRoom()
    }
}
