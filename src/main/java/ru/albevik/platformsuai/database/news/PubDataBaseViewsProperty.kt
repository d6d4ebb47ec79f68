/*
 * Exposes views, a nullable NewsViewDataBase reference on a PubDataBase, for generic reads and
 * writes.
 */
package ru.albevik.platformsuai.database.news

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#views.
internal object PubDataBaseViewsProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "views", "getViews()Lru/albevik/platformsuai/database/news/NewsViewDataBase;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).views
    }

    /**
     * Null passes the cast and clears the reference, while other types fail.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).views = value as NewsViewDataBase?
    }
}
