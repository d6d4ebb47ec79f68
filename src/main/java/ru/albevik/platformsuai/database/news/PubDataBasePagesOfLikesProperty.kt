/*
 * Exposes the pagesOfLikes RealmList of PageOfLikesDataBase entries on a PubDataBase as a mutable
 * property reference.
 */
package ru.albevik.platformsuai.database.news

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#pagesOfLikes.
internal object PubDataBasePagesOfLikesProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "pagesOfLikes", "getPagesOfLikes()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).pagesOfLikes
    }

    /**
     * The element type is erased, so this cast checks only the RealmList itself.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).pagesOfLikes = value as RealmList<PageOfLikesDataBase>
    }
}
