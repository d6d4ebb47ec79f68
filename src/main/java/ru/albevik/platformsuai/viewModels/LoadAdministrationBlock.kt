/*
 * Suspend wrapper that only calls loadAdministrationSuspend on the view model.
 */
package ru.albevik.platformsuai.viewModels

private suspend fun HandbookViewModel.loadAdministrationBlock() {
    loadAdministrationSuspend()

}
