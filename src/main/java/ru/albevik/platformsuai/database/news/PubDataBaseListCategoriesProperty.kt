/*
 * Exposes the listCategories RealmList of a PubDataBase for generic reads and whole-list
 * replacement.
 */
package ru.albevik.platformsuai.database.news

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#listCategories.
internal object PubDataBaseListCategoriesProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "listCategories", "getListCategories()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).listCategories
    }

    /**
     * The cast checks only for RealmList, because the String element type is erased and unchecked
     * at runtime.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).listCategories = value as RealmList<String>
    }
}
