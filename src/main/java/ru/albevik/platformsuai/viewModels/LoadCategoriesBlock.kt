/*
 * Suspend wrapper that only calls loadCategoriesSuspend on the view model.
 */
package ru.albevik.platformsuai.viewModels

private suspend fun HandbookViewModel.loadCategoriesBlock() {
    loadCategoriesSuspend()

}
