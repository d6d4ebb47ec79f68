/*
 * Loading placeholder entry whose id defaults to 0, so default instances compare equal.
 */
package ru.albevik.platformsuai.data

data class LoadingItem(val id:Int = 0) : PagingItem
