/*
 * Describes a list entry by its section position and a type, HEADER or ITEM.
 */
package ru.albevik.platformsuai.data

interface Section{
    fun sectionPosition(): Int

    fun type(): Int

    companion object{
        const val HEADER = 0
        const val ITEM = 1
    }
}
