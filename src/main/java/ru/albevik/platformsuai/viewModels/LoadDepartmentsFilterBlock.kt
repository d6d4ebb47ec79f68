/*
 * Suspend wrapper that only calls loadDepartmentsFilterSuspend on the view model.
 */
package ru.albevik.platformsuai.viewModels

private suspend fun HandbookViewModel.loadDepartmentsFilterBlock() {
    loadDepartmentsFilterSuspend()

}
