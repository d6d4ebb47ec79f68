package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.database.news.PubDataBase

/**
 * A null dataValue fails the == true check, so the cache is skipped then.
 */
internal fun NewsViewModel.applyCachedNews(cachedNews: List<PubDataBase>) {
    // The cache only fills a pagination that has loaded data and that data is empty
    if (cachedNews.isNotEmpty() &&
        newsPagination.state.value.dataValue()?.isEmpty() == true
    ) {
        newsPagination.setData(
            cachedNews.map { it.fromDataBase() },
        )
    }
}
