package ru.albevik.platformsuai.database.map

import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MapDao(realmConfiguration: RealmConfiguration) : MapDaoInterface {

    var realm: Realm = Realm.open(realmConfiguration)

    // Получение всех записей для последних посещенных аудиторий
    override fun getRecentClassRoom(): Flow<List<RecentClassRoomDataBase>> {
        // Выполняем запрос по модели RecentClassRoomDataBase с использованием TRUEPREDICATE (возвращаются все объекты)
        return realm.query<RecentClassRoomDataBase>("TRUEPREDICATE")
            .find()
            .asFlow()
            // Преобразуем результат в список всех записей
            .map { it.list }
    }

    // Добавление списка последних посещенных аудиторий
    override fun addRecentClassesRoom(items: List<RecentClassRoomDataBase>) {
        // All items are written in one transaction that blocks the calling thread. If any write
        // fails, none are saved.
        realm.writeBlocking {
            // If items repeat a buildingId, the later one wins, because UpdatePolicy.ALL
            // overwrites instead of failing on the primary key.
            items.forEach { newItem ->
                // Ищем существующую запись по buildingId
                val existingItems = realm.query<RecentClassRoomDataBase>("buildingId = $0", newItem.buildingId)
                    .find()

                // buildingId is the primary key, so at most one record matches.
                if (existingItems.isNotEmpty()) {
                    // Если запись найдена, обновляем поле recentClassRooms
                    existingItems.first().let {
                        // Получаем последнюю версию объекта из базы
                        val latest = findLatest(it)
                        // Если данные отличаются, обновляем список
                        if (latest?.recentClassRooms != newItem.recentClassRooms) {
                            // The stored list is replaced, not merged with the new one.
                            latest?.recentClassRooms = newItem.recentClassRooms
                        }
                    }
                } else {
                    // Если записи нет, вставляем новую
                    copyToRealm(newItem, updatePolicy = UpdatePolicy.ALL)
                }
            }
        }
    }

}
