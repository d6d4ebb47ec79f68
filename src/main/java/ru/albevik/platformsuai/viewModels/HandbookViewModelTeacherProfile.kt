/*
 * Wraps loading one teacher's profile, by id and token, as a suspend step.
 */
package ru.albevik.platformsuai.viewModels

suspend fun HandbookViewModel.loadTeacherProfileStep(teacherId: Int, token: String) {
    loadTeacherProfileSuspend(teacherId, token)
}
