/*
 * Lists every date except the first, which the header shows; an empty list throws.
 */
package ru.albevik.platformsuai.android.ui.main.home

import ru.albevik.platformsuai.data.time.DataTime

fun HomeFragment.submitDates(dates: List<DataTime>) {
    datesAdapter.submitList(dates.subList(1, dates.size))
}
