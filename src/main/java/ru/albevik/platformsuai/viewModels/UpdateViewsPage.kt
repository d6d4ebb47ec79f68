/*
 * Returns an id paired with its views, or an empty NewsView when data is null.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.news.NewsView

internal suspend fun NewsViewModel.updateViewsPage(it: Int) =
    it to (newsRepository.getViews(it.toString()).data ?: NewsView())
