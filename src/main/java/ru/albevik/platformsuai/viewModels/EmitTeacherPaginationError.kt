/*
 * Emits a failed pagination state holding the result's exception message, or an empty message.
 */
package ru.albevik.platformsuai.viewModels

import dev.icerock.moko.mvvm.ResourceState

private suspend fun HandbookViewModel.emitTeacherPaginationError(result: Result<*>) {
    teacherPaginationErrorLiveData.emit(
        ResourceState.Failed(result.exceptionOrNull()?.message.orEmpty())
    )
}
