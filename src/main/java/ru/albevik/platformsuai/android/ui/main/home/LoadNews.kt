/*
 * Handles a news loading result. The refresh spinner is always stopped first, a success shows the
 * first five items, and an error is written to the diagnostics log.
 */
package ru.albevik.platformsuai.android.ui.main.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.dispatchers.uiDispatcher
import ru.albevik.platformsuai.util.Resource

suspend fun HomeFragment.loadNews(scope: CoroutineScope, resource: Resource<List<Pub>>) {
    withContext(uiDispatcher) {
        hideNewsRefreshing()
    }
    // Any other state changes nothing beyond the hidden spinner.
    when (resource) {
        is Resource.Success -> {
            withContext(uiDispatcher) {
                showSmallNews(resource)
            }
        }
        is Resource.Error -> {
            // On error, nothing is submitted, so the news list keeps its previous contents.
            diagnostics.appendLog(diagnostics.e(
                scope,
                "loading 5 news status: $resource message: ${resource.message}"
            ).msg)
        }
        else -> {}

    }

}
