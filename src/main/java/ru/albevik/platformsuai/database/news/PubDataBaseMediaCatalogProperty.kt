/*
 * Gives generic read and write access to the integer mediaCatalog of a PubDataBase.
 */
package ru.albevik.platformsuai.database.news

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#mediaCatalog.
internal object PubDataBaseMediaCatalogProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "mediaCatalog", "getMediaCatalog()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).mediaCatalog
    }

    /**
     * Any Number is narrowed with toInt, e.g. 7L becomes 7 and 2.5 becomes 2.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).mediaCatalog = (value as Number).toInt()
    }
}
