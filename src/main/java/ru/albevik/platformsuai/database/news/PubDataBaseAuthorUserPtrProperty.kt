/*
 * Gives generic read and write access to the integer authorUserPtr of a PubDataBase.
 */
package ru.albevik.platformsuai.database.news

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Accessor for PubDataBase#authorUserPtr.
internal object PubDataBaseAuthorUserPtrProperty : MutablePropertyReference1Impl(PubDataBase::class.java, "authorUserPtr", "getAuthorUserPtr()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PubDataBase).authorUserPtr
    }

    /**
     * Any Number is accepted and narrowed with toInt, e.g. 3.9 becomes 3 and 4294967297L becomes
     * 1.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PubDataBase).authorUserPtr = (value as Number).toInt()
    }
}
