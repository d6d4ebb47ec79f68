/*
 * Records a like for a news item, then posts its view.
 */
package ru.albevik.platformsuai.viewModels

internal suspend fun NewsViewModel.setLikesAndPostViews(idNew: String, token: String) {
    newsRepository.setLike(idNew, token)
    postViews(idNew, token)
}
