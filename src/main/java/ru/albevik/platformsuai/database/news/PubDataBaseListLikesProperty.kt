/*
 * Gives generic access to the listLikes RealmList of ListLikeDataBase entries on a PubDataBase.
 */
package ru.albevik.platformsuai.database.news

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#listLikes.
internal object PubDataBaseListLikesProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "listLikes", "getListLikes()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).listLikes
    }

    /**
     * Replaces the whole list, and erasure leaves its element type unchecked.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).listLikes = value as RealmList<ListLikeDataBase>
    }
}
