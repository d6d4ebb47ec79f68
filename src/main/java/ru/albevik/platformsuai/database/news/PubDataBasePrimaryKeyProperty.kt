/*
 * Reads and writes pubId, the same property that PubDataBasePubIdProperty targets, under a
 * primary-key accessor.
 */
package ru.albevik.platformsuai.database.news

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for the primary key of PubDataBase (pubId).
internal object PubDataBasePrimaryKeyProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "pubId", "getPubId()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).pubId
    }

    /**
     * Non-integer Numbers are truncated, e.g. 12.7 becomes 12.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).pubId = (value as Number).toInt()
    }
}
