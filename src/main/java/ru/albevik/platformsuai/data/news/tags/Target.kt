/*
 * Serializable target tag filter that converts to and from its TargetDataBase row form.
 */
package ru.albevik.platformsuai.data.news.tags

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.news.TargetDataBase

@Serializable
data class Target(var targetId: Int, var ord: Int = 0, override var name: String, override var title: String) :
    TagFilter() {
    /**
     * Copies all four fields from the stored row, including ord.
     */
    constructor(target: TargetDataBase) : this(target.targetId, target.ord, target.name, target.title)

    fun toDataBase() = TargetDataBase(this)
}
