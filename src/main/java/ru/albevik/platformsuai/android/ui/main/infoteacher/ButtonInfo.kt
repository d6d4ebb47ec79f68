/*
 * One clickable list entry: a string-resource label, a diffing key and its click action.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher

import androidx.annotation.StringRes

import ru.albevik.platformsuai.data.PagingItem

data class ButtonInfo(
    @StringRes val title: Int,
    val ord: Int,
    val onClick: () -> Unit
) : PagingItem
