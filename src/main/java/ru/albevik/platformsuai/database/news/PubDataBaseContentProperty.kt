/*
 * Gives generic read and write access to a publication's content string through a Kotlin mutable
 * property reference.
 */
package ru.albevik.platformsuai.database.news

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#content.
internal object PubDataBaseContentProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "content", "getContent()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        // A receiver that is not a PubDataBase fails the cast.
        return (receiver as PubDataBase).content
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).content = value as String
    }
}
