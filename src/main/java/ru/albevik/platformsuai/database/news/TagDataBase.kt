package ru.albevik.platformsuai.database.news

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

import kotlinx.serialization.Serializable

import ru.albevik.platformsuai.data.news.tags.Tag
import ru.albevik.platformsuai.data.news.tags.TagFilter

@Serializable
class TagDataBase(
    var tagId: Int,
    override var name: String,
    // Tags are keyed by their title in the local database
    @PrimaryKey
    override var title: String
) : TagFilter(), RealmObject {
    /**
     * Realm requires a no-argument constructor to instantiate stored objects.
     */
    constructor() : this(0, "", "")

    /**
     * Copies a tag field by field so it can be saved locally.
     */
    constructor(tag: Tag) : this(
        tagId = tag.tagId,
        name = tag.name,
        title = tag.title
    )

    fun fromDataBase(): Tag {
        return Tag(this)
    }

    // K2: the serialization and Realm plugins would each generate the companion otherwise
    companion object {}
}
