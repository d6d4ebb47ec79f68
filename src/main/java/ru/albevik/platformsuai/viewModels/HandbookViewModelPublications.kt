/*
 * Wraps publication loading for one site as a suspend step, with no dispatcher switch.
 */
package ru.albevik.platformsuai.viewModels

suspend fun HandbookViewModel.loadPublicationsStep(siteId: Int) {
    loadPublicationsSuspend(siteId)
}
