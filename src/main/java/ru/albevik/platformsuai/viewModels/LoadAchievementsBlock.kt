/*
 * Suspend wrapper that passes siteId and token unchanged to loadAchievementsSuspend.
 */
package ru.albevik.platformsuai.viewModels

private suspend fun HandbookViewModel.loadAchievementsBlock(siteId: Int, token: String) {
    loadAchievementsSuspend(siteId, token)

}
