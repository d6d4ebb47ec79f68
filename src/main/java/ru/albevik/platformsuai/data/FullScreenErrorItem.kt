/*
 * Wraps an error message as a PagingItem, without ErrorItem's tag field.
 */
package ru.albevik.platformsuai.data

data class FullScreenErrorItem(val message: String) : PagingItem
