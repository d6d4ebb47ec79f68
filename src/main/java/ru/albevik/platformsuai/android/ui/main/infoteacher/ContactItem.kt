/*
 * One contact row: icon drawable, title string resource and displayed text value.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ContactItem(
    @DrawableRes val drawableRes: Int,
    @StringRes val title: Int,
    val value: String
)
