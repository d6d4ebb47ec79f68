/*
 * Models a serializable tag filter with an id, name and title, and converts to and from its
 * TagDataBase record.
 */
package ru.albevik.platformsuai.data.news.tags

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.news.TagDataBase

@Serializable
data class Tag(
    var tagId: Int,
    override var name: String,
    override var title: String
) : TagFilter() {
    /**
     * Category is not copied and stays empty.
     */
    constructor(tag: TagDataBase) : this(
        tag.tagId,
        tag.name,
        tag.title
    )

    fun toDataBase(): TagDataBase {
        return TagDataBase(this)
    }
}
