/*
 * Persists a news tag node as a Realm object that is also a TagFilter, converting to and from
 * Node.
 */
package ru.albevik.platformsuai.database.news

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.news.tags.Node
import ru.albevik.platformsuai.data.news.tags.TagFilter

@Serializable
class NodeDataBase(
    var nodeId: Int,
    var shortTitle: String?,
    var parentNodePtr: Int = 0,
    var ord: Int = 0,
    override var name: String,
    @PrimaryKey
    override var title: String
) : TagFilter(), RealmObject {

    // Empty constructor required by Realm
    constructor() : this(0, "", 0, 0, "", "")

    /**
     * Copies each Node field one to one; title is the primary key, so nodes with equal titles map
     * to one Realm record.
     */
    constructor(node: Node) : this(
        nodeId = node.nodeId,
        shortTitle = node.shortTitle,
        parentNodePtr = node.parentNodePtr,
        ord = node.ord,
        name = node.name,
        title = node.title
    )

    /**
     * Converts back by passing this record to a Node constructor.
     */
    fun fromDataBase(): Node = Node(this)

    // K2: the serialization and Realm plugins would each generate the companion otherwise
    companion object {}
}
