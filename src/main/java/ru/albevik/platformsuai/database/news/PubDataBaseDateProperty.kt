/*
 * Exposes the date string of a PubDataBase as a shared mutable property reference.
 */
package ru.albevik.platformsuai.database.news

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#date.
internal object PubDataBaseDateProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "date", "getDate()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).date
    }

    /**
     * The value must be a non-null String, or the cast fails.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).date = value as String
    }
}
