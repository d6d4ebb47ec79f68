/*
 * Stores lessons under two levels of string keys, each leaf a Resource, and merges a newly loaded
 * inner map into one outer key. The result wraps the same, now updated, map with a fresh random
 * id, so it usually compares unequal to the receiver.
 */
package ru.albevik.platformsuai.data.newtimetable

import kotlin.random.Random

import ru.albevik.platformsuai.util.Resource

data class Timetable(
    val timetable: MutableMap<String, Map<String, Resource<Lessons>>> = mutableMapOf(),
    private val id: Int = Random.nextInt()
) {
    fun mergeMaps(
        key: String,
        miniMap: Map<String, Resource<Lessons>>
    ): Timetable {
        val mutableMap: Map<String, Resource<Lessons>> =
            (timetable[key] ?: emptyMap()).keys.plus(miniMap.keys).associateWith { s ->
                val a: Resource<Lessons>? = timetable[key]?.get(s)
                val b: Resource<Lessons>? = miniMap[s]
                when {
                    (a != null && b != null) -> {
                        if (a is Resource.Success && b is Resource.Success) {
                            // Newer lessons first, duplicates by schedule time dropped
                            b.data.lessons = b.data.lessons.plus(a.data.lessons).distinctBy {
                                it.dateTimeSchedule
                            }.toMutableList()
                            println("update data: ${b.data.lessons.size}")
                            b
                        }
                        else if (a is Resource.Success && b is Resource.Error) a
                        else if (a is Resource.Error && b is Resource.Success) b
                        else Resource.Loading()
                    }
                    a == null && b != null -> b
                    a != null && b == null -> a
                    else -> Resource.Loading()
                }
            }
        timetable.put(key, mutableMap)?.toMutableMap()

        return Timetable(
            timetable = timetable
        )
    }
}
