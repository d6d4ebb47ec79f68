/*
 * Suspend wrapper that only calls loadPositionsSuspend on the view model.
 */
package ru.albevik.platformsuai.viewModels

private suspend fun HandbookViewModel.loadPositionsBlock() {
    loadPositionsSuspend()

}
