/*
 * Stores a lesson type as a Realm object and converts it in both directions: the TypeLesson
 * constructor copies all four fields in, and fromDataBase builds a new TypeLesson from them.
 */
package ru.albevik.platformsuai.database.timetable

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import ru.albevik.platformsuai.data.newtimetable.TypeLesson

class TypeLessonDataBase : RealmObject {

    constructor(
        id: Int,
        name: String,
        type: String,
        normalizedColor: String,
    ){
        this.id = id
        this.name = name
        this.type = type
        this.normalizedColor = normalizedColor
    }

    /**
     * Нужен Realm для создания объектов
     */
    constructor()

    constructor(typeLesson: TypeLesson) {
        this.id = typeLesson.id
        this.name = typeLesson.name
        this.type = typeLesson.type
        this.normalizedColor = typeLesson.normalizedColor
    }

    /**
     * Realm keys records by id, so each id identifies one stored lesson type.
     */
    @PrimaryKey
    var id: Int = 0

    var name: String = ""

    var type: String = ""

    var normalizedColor: String = ""

    /**
     * Passes the fields in the same order the first constructor takes them.
     */
    fun fromDataBase(): TypeLesson =
        TypeLesson(id, name, type, normalizedColor)


}
