/*
 * Maps a lessons load result to screen state: null shows loading, success shows the timetable or,
 * with no lessons, the weekend layout, and an error empties the list and logs the selected day.
 * Other results change nothing, and views are touched only on the UI dispatcher.
 */
package ru.albevik.platformsuai.android.ui.main.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import ru.albevik.platformsuai.data.newtimetable.Lessons
import ru.albevik.platformsuai.dispatchers.uiDispatcher
import ru.albevik.platformsuai.util.Resource

/**
 * Обрабатывает ответ сервера по загрузке занятий
 * @param resource данные об успехе или провале загрузки
 */
internal suspend fun HomeFragment.handleLessonsResource(resource: Resource<Lessons>?,
                                                        scope: CoroutineScope) {
    if (resource == null) {
        withContext(uiDispatcher) { showLoadingLayout() }
        return
    }
    if (resource is Resource.Success) {
        if (resource.data.lessons.isNotEmpty()) {
            withContext(uiDispatcher) { showStartTimeTable(resource) }
        } else withContext(uiDispatcher) { showWeekendLayout() }
    } else if (resource is Resource.Error) {
        // Clearing the adapter also brings up the weekend layout once the empty list is committed.
        withContext(uiDispatcher) { submitEmptyLessons() }
        val selectedDay = timetableViewModel.getSelectedDayFlow().value
        diagnostics.appendLog(diagnostics.e(scope, "loading timetable on $selectedDay " +
                "status: ${resource.status} " +
                "message: ${resource.message}").msg)
    }
}
