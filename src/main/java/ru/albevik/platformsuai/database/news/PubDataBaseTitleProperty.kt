/*
 * Exposes the title string of a PubDataBase as a shared mutable property reference.
 */
package ru.albevik.platformsuai.database.news

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#title.
internal object PubDataBaseTitleProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "title", "getTitle()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        // The receiver must be a PubDataBase, or the cast fails.
        return (receiver as PubDataBase).title
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).title = value as String
    }
}
