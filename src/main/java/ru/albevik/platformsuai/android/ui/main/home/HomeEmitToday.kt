/*
 * Pushes today's ISO date into the view model's selected-day flow.
 */
package ru.albevik.platformsuai.android.ui.main.home

/**
 * Отправит сегодняшнюю дату
 */
internal suspend fun HomeFragment.emitToday() {
    timetableViewModel.getSelectedDayFlow().emit(today.isoFormat)
}
