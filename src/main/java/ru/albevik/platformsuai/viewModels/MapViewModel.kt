/*
 * Holds map-screen state as three StateFlows keyed by building or mall id: selected class room
 * ids, class room lists and class room category lists. On creation it collects the repository's
 * cached recent class rooms and merges them into the selection. addSelectedClassRoomId extends the
 * selection, and writeRecentClassRoomInCache writes the whole current selection back through
 * MapRepository.
 */
package ru.albevik.platformsuai.viewModels

import dev.icerock.moko.mvvm.viewmodel.ViewModel
import io.realm.kotlin.ext.toRealmList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import ru.albevik.platformsuai.data.map.Building
import ru.albevik.platformsuai.data.map.CategoriesClassRoom
import ru.albevik.platformsuai.data.map.ClassRoom
import ru.albevik.platformsuai.database.map.RecentClassRoomDataBase
import ru.albevik.platformsuai.dispatchers.ioDispatcher
import ru.albevik.platformsuai.repository.map.MapRepository
import ru.albevik.platformsuai.util.Resource

class MapViewModel(private val mapRepository: MapRepository) : ViewModel() {
    private val _selectedClassRoomsLiveData = MutableStateFlow<Map<String, MutableSet<String>>>(mapOf())
    val selectedClassRoomsLiveData: StateFlow<Map<String, MutableSet<String>>> =
        _selectedClassRoomsLiveData.asStateFlow()

    private val _classRoomLiveData =
        MutableStateFlow<Map<String, Resource<List<ClassRoom>>>>(mapOf())
    val classRoomLiveData: StateFlow<Map<String, Resource<List<ClassRoom>>>> =
        _classRoomLiveData.asStateFlow()
    private val _categoriesClassRoomLiveData =
        MutableStateFlow<Map<String, Resource<List<CategoriesClassRoom>>>>(mapOf())
    val categoriesClassRoomLiveData: StateFlow<Map<String, Resource<List<CategoriesClassRoom>>>> =
        _categoriesClassRoomLiveData.asStateFlow()

    init {
        loadDataFromCache()
    }

    // Merges the cached recent class rooms into the current selection
    private fun loadDataFromCache() {
        viewModelScope.launch(ioDispatcher) {
            withContext(coroutineContext) {
                // Runs as long as viewModelScope lives and merges again on each cache emission, so
                // cached ids are only ever added to the selection here, never removed.
                mapRepository.getRecentClassRoomFromCache().collectLatest {
                    val boolIds = it.associate { recent ->
                        recent.buildingId to recent.recentClassRooms.toList()
                    }
                    // Each cached building gets the union of its current set (empty if none) and
                    // its cached rooms; buildings missing from the cache keep their sets. Example:
                    // current A→{1}, cache A→[2], B→[3] gives A→{1,2}, B→{3}.
                    _selectedClassRoomsLiveData.update { current ->
                        current + it.associate { recent ->
                            recent.buildingId to if (boolIds.containsKey(recent.buildingId)) {
                                ((current[recent.buildingId] ?: mutableSetOf()) + recent.recentClassRooms)
                                    .toMutableSet()
                            } else recent.recentClassRooms.toMutableSet()
                        }
                    }
                }
            }
        }
    }

    fun addSelectedClassRoomId(buildingId: String, classRoomId: String) {
        // Example: A→{1} plus (A, 2) gives A→{1,2}; (B, 5) with no B adds B→{5}; an id already
        // present leaves the contents unchanged.
        _selectedClassRoomsLiveData.update { _ ->
            if (_selectedClassRoomsLiveData.value.containsKey(buildingId)) {
                // A new map with a new set for the building, so the flow sees a changed value.
                _selectedClassRoomsLiveData.value + (buildingId to (_selectedClassRoomsLiveData.value.getValue(buildingId) + classRoomId).toMutableSet())
            } else _selectedClassRoomsLiveData.value + (buildingId to mutableSetOf(classRoomId))
        }
    }

    /**
     * Asks the repository again on every read; nothing is cached here.
     */
    val mapBodiesData: List<Building>
        get() = mapRepository.getDataOfBuildings()

    /**
     * The awaited Resource is stored under mallId and replaces any earlier result for that mall,
     * while other malls' entries are kept.
     */
    suspend fun loadCategoriesClassRoomsSuspend(mallId: String) = withContext(MainScope().coroutineContext){
        val asyncRequest = async { mapRepository.getCategoriesClassRoom(mallId) }
        _categoriesClassRoomLiveData.update { _categoriesClassRoomLiveData.value + (mallId to asyncRequest.await()) }
    }

    /**
     * Same pattern as the categories loader: one entry per mallId, overwritten on each call.
     */
    suspend fun loadClassRoomsSuspend(mallId: String) = withContext(MainScope().coroutineContext) {
        val asyncRequest = async { mapRepository.getClassRooms(mallId) }
        _classRoomLiveData.update { _classRoomLiveData.value + (mallId to asyncRequest.await()) }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope also stops the cache collector started in init.
        viewModelScope.cancel()
    }

    /**
     * Converts every building in the current selection, including ones merged in from the cache,
     * into one RecentClassRoomDataBase entry with its ids as a RealmList.
     */
    fun writeRecentClassRoomInCache() {
        val list = _selectedClassRoomsLiveData.value.map {
            RecentClassRoomDataBase(buildingId = it.key, it.value.toRealmList())
        }
        return mapRepository.loadClassRoomInCache(list)
    }
}
