/*
 * Gives generic get and set access to the props string of a PubDataBase.
 */
package ru.albevik.platformsuai.database.news

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#props.
internal object PubDataBasePropsProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "props", "getProps()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).props
    }

    /**
     * Only a non-null String is written, and anything else fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).props = value as String
    }
}
