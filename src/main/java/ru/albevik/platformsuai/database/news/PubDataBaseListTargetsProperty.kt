/*
 * Exposes the listTargets string RealmList of a PubDataBase for generic get and set.
 */
package ru.albevik.platformsuai.database.news

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#listTargets.
internal object PubDataBaseListTargetsProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "listTargets", "getListTargets()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).listTargets
    }

    /**
     * Swaps in the given list as a whole, and its element type is erased and not checked.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).listTargets = value as RealmList<String>
    }
}
