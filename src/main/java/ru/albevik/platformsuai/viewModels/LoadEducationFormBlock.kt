/*
 * Suspend wrapper that only calls loadEducationFormSuspend on the view model.
 */
package ru.albevik.platformsuai.viewModels

private suspend fun HandbookViewModel.loadEducationFormBlock() {
    loadEducationFormSuspend()

}
