/*
 * Runs the departments request as a suspend step on the I/O dispatcher, returning once it
 * finishes.
 */
package ru.albevik.platformsuai.viewModels

import kotlinx.coroutines.withContext
import ru.albevik.platformsuai.dispatchers.ioDispatcher

internal suspend fun HandbookViewModel.requestDepartmentsStep() {
    withContext(ioDispatcher) { requestDepartmentsSuspend() }
}
