/*
 * Shows at most five news items; callers must pass a success, or the cast throws.
 */
package ru.albevik.platformsuai.android.ui.main.home

import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.util.Resource

fun HomeFragment.showSmallNews(resource: Resource<List<Pub>>) {
    val data = (resource as Resource.Success).data
    smallNewsAdapter.submitList(data.take(5))
}
