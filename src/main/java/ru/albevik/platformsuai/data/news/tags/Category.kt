/*
 * Serializable category tag filter with id, order, name and title, convertible to and from
 * CategoryDataBase.
 */
package ru.albevik.platformsuai.data.news.tags

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.news.CategoryDataBase

@Serializable
data class Category(
    var categoryId: Int = 0,
    var ord: Int = 0,
    override var name: String,
    override var title: String
) : TagFilter() {
    /**
     * Copies each database field positionally, in constructor order.
     */
    constructor(category: CategoryDataBase) : this(
        category.categoryId, category.ord, category.name, category.title
    )

    fun toDataBase() = CategoryDataBase(this)
}
