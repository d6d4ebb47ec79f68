/*
 * Gives generic read and write access to the titleImageMediaUrl string of a PubDataBase through a
 * Kotlin mutable property reference.
 */
package ru.albevik.platformsuai.database.news

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#titleImageMediaUrl.
internal object PubDataBaseTitleImageMediaUrlProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "titleImageMediaUrl", "getTitleImageMediaUrl()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).titleImageMediaUrl
    }

    /**
     * A null or non-String value fails the cast and leaves the field unchanged.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).titleImageMediaUrl = value as String
    }
}
