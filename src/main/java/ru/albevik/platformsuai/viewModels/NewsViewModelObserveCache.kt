/*
 * Collects the repository's news cache flow and passes each emitted list to applyCachedNews,
 * suspending for as long as the flow keeps emitting.
 */
package ru.albevik.platformsuai.viewModels

import kotlinx.coroutines.flow.collectLatest

suspend fun NewsViewModel.observeNewsCache() {
    newsRepository.getNewsCache().collectLatest { cachedNews ->
        applyCachedNews(cachedNews)
    }
}
