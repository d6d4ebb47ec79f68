/*
 * Suspend wrapper that only calls loadForStudentsSuspend on the view model.
 */
package ru.albevik.platformsuai.viewModels

private suspend fun HandbookViewModel.loadForStudentsBlock() {
    loadForStudentsSuspend()
}
