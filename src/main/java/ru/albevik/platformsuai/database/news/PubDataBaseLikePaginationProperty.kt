/*
 * Exposes likePagination, a nullable PageOfLikesItemDataBase reference on a PubDataBase, for
 * generic reads and writes.
 */
package ru.albevik.platformsuai.database.news

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#likePagination.
internal object PubDataBaseLikePaginationProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "likePagination", "getLikePagination()Lru/albevik/platformsuai/database/news/PageOfLikesItemDataBase;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).likePagination
    }

    /**
     * Null passes the cast and clears the reference, while any type other than
     * PageOfLikesItemDataBase fails.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).likePagination = value as PageOfLikesItemDataBase?
    }
}
