/*
 * Wraps subject loading for a user id and token as a suspend step.
 */
package ru.albevik.platformsuai.viewModels

suspend fun HandbookViewModel.loadSubjectsStep(userId: Int, token: String) {
    loadSubjectsSuspend(userId, token)
}
