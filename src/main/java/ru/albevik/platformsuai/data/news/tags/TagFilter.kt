/*
 * Shared base for Node and Tag filters, holding a mutable category that starts empty.
 */
package ru.albevik.platformsuai.data.news.tags

abstract class TagFilter {
    abstract val name: String
    abstract val title: String
    var category: String = ""

    /**
     * Compares only name, title and category, ignoring ids and the concrete subtype.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is TagFilter) {
            val b1 = name == other.name
            val b2 = title == other.title
            val b3 = category == other.category
            return b1 && b2 && b3
        } else false
    }
}
