/*
 * Loads likes page 1 for an id and returns it paired with that id, substituting an empty
 * PageOfLikesItem when data is null.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.news.PageOfLikesItem

internal suspend fun NewsViewModel.updateLikesPage(it: Int, pageSize: Int, token: String) =
    it to (newsRepository.getLikes(it.toString(), 1, pageSize, token).data ?: PageOfLikesItem())
