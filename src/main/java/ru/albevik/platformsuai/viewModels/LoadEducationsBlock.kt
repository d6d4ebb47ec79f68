/*
 * Suspend wrapper that passes siteId and token unchanged to loadEducationsSuspend.
 */
package ru.albevik.platformsuai.viewModels

private suspend fun HandbookViewModel.loadEducationsBlock(siteId: Int, token: String) {
    loadEducationsSuspend(siteId, token)

}
