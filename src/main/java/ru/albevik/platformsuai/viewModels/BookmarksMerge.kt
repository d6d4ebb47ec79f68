/*
 * Enriches a nullable list of Resource<Pub> with likes, views, target details and favorite flags,
 * all looked up by pubId. Each Success entry has its Pub replaced by a modified copy and is then
 * added back as the same Resource object. Other entries pass through untouched. A pubId missing
 * from a lookup gets a default value, so no entry is dropped.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.news.IsFavorite
import ru.albevik.platformsuai.data.news.Likes
import ru.albevik.platformsuai.data.news.NewsView
import ru.albevik.platformsuai.data.news.NewsViews
import ru.albevik.platformsuai.data.news.PageOfLikesItem
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.util.Resource

private class BookmarksMerge {
    /**
     * Returns null when array is null; otherwise returns a new list with the same length and
     * order.
     */
    suspend operator fun invoke(
        array: List<Resource<Pub>>?,
        likes: Likes,
        views: NewsViews,
        targets: Map<Int, Resource<Pub>>,
        isFavorites: Map<Int, Resource<IsFavorite>>,
    ) = array?.let { list ->
        buildList {
            list.forEach { pub ->
                if (pub is Resource.Success) {
                    // Successful entries are updated in place
                    pub.data = pub.data.copy(
                        likePagination = likes.likes[pub.data.pubId] ?: PageOfLikesItem(),
                        Views = views.views[pub.data.pubId] ?: NewsView(),
                        targets = (targets[pub.data.pubId]
                            ?.data
                            ?.targets ?: emptyList()),
                        categories = (targets[pub.data.pubId]
                            ?.data
                            ?.categories ?: emptyList()),
                        tags = (targets[pub.data.pubId]
                            ?.data
                            ?.tags ?: emptyList()),
                        nodes = (targets[pub.data.pubId]
                            ?.data
                            ?.nodes ?: emptyList()),
                        isFavorite = (isFavorites[pub.data.pubId]
                            ?.data ?: IsFavorite())
                    )
                }
                // Non-success entries are added unchanged, so error and loading states keep their
                // positions.
                add(pub)
            }
        }
    }
}
