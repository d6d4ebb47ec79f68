/*
 * Gives generic read access and whole-list write access to the listTags RealmList of a
 * PubDataBase.
 */
package ru.albevik.platformsuai.database.news

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#listTags.
internal object PubDataBaseListTagsProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "listTags", "getListTags()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).listTags
    }

    /**
     * A null value fails the cast, and the String elements are not checked.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).listTags = value as RealmList<String>
    }
}
