/*
 * Holds an error message as a PagingItem entry, tagged 0 unless given.
 */
package ru.albevik.platformsuai.data

data class ErrorItem(val message: String, val tag: Int = 0) : PagingItem
