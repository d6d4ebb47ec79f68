/*
 * Models a serializable node filter with an id, optional short title, parent pointer and order,
 * and converts to and from its NodeDataBase record.
 */
package ru.albevik.platformsuai.data.news.tags

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.news.NodeDataBase

@Serializable
data class Node(
    var nodeId: Int,
    var shortTitle: String? = "",
    var parentNodePtr: Int = 0,
    var ord: Int = 0,
    override var name: String,
    override var title: String
) : TagFilter() {
    /**
     * Copies the database fields in order, and category keeps its empty default.
     */
    constructor(node: NodeDataBase) : this(
        node.nodeId,
        node.shortTitle,
        node.parentNodePtr,
        node.ord,
        node.name,
        node.title
    )

    fun toDataBase(): NodeDataBase {
        return NodeDataBase(this)
    }
}
