/*
 * Exposes the listNodes RealmList of NodeDataBase items on a PubDataBase through a mutable
 * property reference.
 */
package ru.albevik.platformsuai.database.news

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#listNodes.
internal object PubDataBaseListNodesProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "listNodes", "getListNodes()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).listNodes
    }

    /**
     * Only RealmList is checked here, because the NodeDataBase element type is erased at runtime.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).listNodes = value as RealmList<NodeDataBase>
    }
}
