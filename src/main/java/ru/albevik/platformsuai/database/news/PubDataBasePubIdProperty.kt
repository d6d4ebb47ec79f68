/*
 * Exposes the integer pubId of a PubDataBase, the same property that PubDataBasePrimaryKeyProperty
 * reaches.
 */
package ru.albevik.platformsuai.database.news

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#pubId.
internal object PubDataBasePubIdProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "pubId", "getPubId()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).pubId
    }

    /**
     * Any Number is narrowed with toInt before the write.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).pubId = (value as Number).toInt()
    }
}
