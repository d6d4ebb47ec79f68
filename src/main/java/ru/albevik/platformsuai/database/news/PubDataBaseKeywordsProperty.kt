/*
 * Gives generic get and set access to the keywords string of a PubDataBase.
 */
package ru.albevik.platformsuai.database.news

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#keywords.
internal object PubDataBaseKeywordsProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "keywords", "getKeywords()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        // Returns the keywords held by the receiver, which must be a PubDataBase.
        return (receiver as PubDataBase).keywords
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).keywords = value as String
    }
}
