/*
 * Gives generic get and set access to the urlExt string of a PubDataBase.
 */
package ru.albevik.platformsuai.database.news

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#urlExt.
internal object PubDataBaseUrlExtProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "urlExt", "getUrlExt()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).urlExt
    }

    /**
     * Only a non-null String is written, and other values fail the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).urlExt = value as String
    }
}
