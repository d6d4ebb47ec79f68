/*
 * Exposes authorDate of a PubDataBase as a reusable mutable property reference for generic get and
 * set callers.
 */
package ru.albevik.platformsuai.database.news

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#authorDate.
internal object PubDataBaseAuthorDateProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "authorDate", "getAuthorDate()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).authorDate
    }

    /**
     * A null or non-String value fails the cast, so nothing is written.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).authorDate = value as String
    }
}
