/*
 * Exposes the abstract text of a PubDataBase through one shared Kotlin mutable property reference.
 */
package ru.albevik.platformsuai.database.news

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#abstract.
internal object PubDataBaseAbstractProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "abstract", "getAbstract()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        // Backticks are required because abstract is a Kotlin keyword.
        return (receiver as PubDataBase).`abstract`
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).`abstract` = value as String
    }
}
