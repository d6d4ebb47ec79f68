/*
 * Writes the account's timetable name into the group chip's text.
 */
package ru.albevik.platformsuai.android.ui.main.home

import ru.albevik.platformsuai.data.authorization.UserAccount

/**
 * Показывает название расписания
 */
internal fun HomeFragment.showTimetableName(userAccount: UserAccount) {
    binding.chipNumberGroup.text = userAccount.timetableName
}
