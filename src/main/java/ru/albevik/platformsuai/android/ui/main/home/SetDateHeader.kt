/*
 * Fills the date header with the day-of-month number and the short weekday name of one DataTime.
 */
package ru.albevik.platformsuai.android.ui.main.home

import ru.albevik.platformsuai.data.time.DataTime

fun HomeFragment.setDateHeader(time: DataTime) {
    binding.containerDateHeader.textDayNumberHeader.text = time.dayOfMonth.toString()
    binding.containerDateHeader.textDaySymbolHeader.text = time.shortcutDayOfWeek
}
