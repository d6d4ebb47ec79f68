/*
 * Wraps study loading as a suspend step in the caller's coroutine context.
 */
package ru.albevik.platformsuai.viewModels

suspend fun HandbookViewModel.loadStudyStep() {
    loadStudySuspend()
}
