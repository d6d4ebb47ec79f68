/*
 * Stores a news Target as a serializable Realm object, keyed by title, copying its id, order, name
 * and title in both directions.
 */
package ru.albevik.platformsuai.database.news

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.news.tags.TagFilter
import ru.albevik.platformsuai.data.news.tags.Target

@Serializable
open class TargetDataBase(
    var targetId: Int,
    var ord: Int = 0,
    override var name: String,
    @PrimaryKey
    override var title: String
): TagFilter(), RealmObject {

    /**
     * Realm creates managed objects through this no-argument constructor and then fills in the
     * fields.
     */
    constructor() : this(0, 0, "", "")

    constructor(target: Target) : this(target.targetId, target.ord, target.name, target.title)

    /**
     * Converts this stored row back into a Target through Target's own constructor.
     */
    fun fromDataBase() = Target(this)

    // K2: the serialization and Realm plugins would each generate the companion otherwise
    companion object {}
}
