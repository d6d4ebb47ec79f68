/*
 * Stores news categories in Realm as serializable records keyed by title, and converts them to and
 * from the Category model.
 */
package ru.albevik.platformsuai.database.news

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.news.tags.Category
import ru.albevik.platformsuai.data.news.tags.TagFilter

@Serializable
class CategoryDataBase(
    var categoryId: Int = 0,
    var ord: Int = 0,
    override var name: String,
    @PrimaryKey
    override var title: String
) : TagFilter(), RealmObject {

    /**
     * Realm needs a no-argument constructor to create objects when it reads them.
     */
    constructor() : this(0, 0, "", "")
    /**
     * Copies the four fields of a Category so it can be written to Realm.
     */
    constructor(category: Category) : this(
        category.categoryId,
        category.ord,
        category.name,
        category.title
    )

    /**
     * Builds the Category back by passing this record to its constructor.
     */
    fun fromDataBase(): Category {
        return Category(
            this
        )
    }

    // K2: the serialization and Realm plugins would each generate the companion otherwise
    companion object {}
}
