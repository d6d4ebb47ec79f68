/*
 * Reacts to a successful user load by keeping the token on the fragment, building the user
 * account, showing its timetable name, starting the first timetable load and wiring the calendar
 * button. Any non-Success result does nothing.
 */
package ru.albevik.platformsuai.android.ui.main.home

import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.data.authorization.User
import ru.albevik.platformsuai.dispatchers.uiDispatcher
import ru.albevik.platformsuai.util.Resource

/**
 * Обрабатывает ответ сервера по загрузке пользователя
 * @param resource данные об успехе или провале загрузки
 */
internal suspend fun HomeFragment.handleUserResource(
    resource: Resource<User>,
    scope: CoroutineScope
) {
    if(resource is Resource.Success) {
        this.token = resource.data.token.token
        val userAccount = Utils.getUserAccount(requireContext(), resource.data)

        withContext(uiDispatcher) { showTimetableName(userAccount) }

        println("user type: ${userAccount.isStudent}")
        val id = userAccount.timetableId
        println(id)

        // Students load by group id and teachers by teacher id, both taken from timetableId; an
        // account that is neither loads nothing.
        if (userAccount.isStudent) {
            loadStartTimeTable(groupId = userAccount.timetableId)
        } else if (userAccount.isTeacher) {
            loadStartTimeTable(teacherId = userAccount.timetableId)
        }

        // Each success replaces the listener; a click logs, navigates to the calendar with the
        // account type name and timetable id, then logs again.
        binding.buttonGoToCalendar.setOnClickListener {
            diagnostics.appendLog(diagnostics.i(scope, "buttonGoToCalendar.onClick").msg)
            val direction = HomeFragmentDirections.actionMainFragmentToCalendarFragment(
                userAccount.type.name,
                userAccount.timetableId
            )
            findNavController().navigate(direction)
            diagnostics.appendLog(diagnostics.i(scope, "navigateToCalendarFragment").msg)
        }
    }
}
