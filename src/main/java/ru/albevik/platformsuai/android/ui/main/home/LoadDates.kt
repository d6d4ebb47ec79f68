/*
 * Splits a date list between views: the first date fills the header and the rest go to the dates
 * list, each update on the UI dispatcher.
 */
package ru.albevik.platformsuai.android.ui.main.home

import kotlinx.coroutines.withContext
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.dispatchers.uiDispatcher

suspend fun HomeFragment.loadDates(list: List<DataTime>) {
    // Returning early on an empty list keeps first() and the later subList from throwing.
    if (list.isEmpty())
        return
    diagnostics.appendLog(diagnostics.i(this, "set dates").msg)
    val time = list.first()
    withContext(uiDispatcher) {
        setDateHeader(time)
    }
    withContext(uiDispatcher) {
        submitDates(list)
    }

}
