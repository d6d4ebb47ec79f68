package ru.albevik.platformsuai.viewModels

import kotlinx.datetime.serializers.a_2

import ru.albevik.platformsuai.data.news.IsFavorite
import ru.albevik.platformsuai.data.news.Likes
import ru.albevik.platformsuai.data.news.NewsView
import ru.albevik.platformsuai.data.news.NewsViews
import ru.albevik.platformsuai.data.news.PageOfLikesItem
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.util.Resource

/**
 * Refreshes likes, views, target data and favourite state on a bookmark list. A null list yields
 * null.
 */
private class BookmarksMerge {
    /**
     * Missing likes or views for a pubId fall back to defaults, and missing target data falls back
     * to empty lists.
     */
    suspend operator fun invoke(
        array: List<Resource<Pub>>?,
        likes: Likes,
        views: NewsViews,
        targets: Map<Int, Resource<Pub>>,
        isFavorites: Map<Int, Resource<IsFavorite>>,
    ) = array?.let { list ->
        buildList {
            // Writing through data changes the Resource objects themselves, so anyone holding the
            // same entries sees the new Pub. Other entries pass through unchanged, and order is
            // kept.
            list.forEach { pub ->
                if (pub is Resource.Success) {
                    // Successful entries are updated in place
                    pub.data = pub.data.copy(
                        likes = likes.likes[pub.data.pubId] ?: PageOfLikesItem(),
                        views = views.views[pub.data.pubId] ?: NewsView(),
                        targets = (a_2
                            .e(pub.data, targets)
                            ?.data
                            ?.targets ?: emptyList()),
                        categories = (a_2
                            .e(pub.data, targets)
                            ?.data
                            ?.categories ?: emptyList()),
                        tags = (a_2
                            .e(pub.data, targets)
                            ?.data
                            ?.tags ?: emptyList()),
                        nodes = (a_2
                            .e(pub.data, targets)
                            ?.data
                            ?.nodes ?: emptyList()),
                        isFavorite = (a_2
                            .e(pub.data, isFavorites)
                            ?.data ?: IsFavorite())
                    )
                }
                // Every entry is added, so the result has the same size as the input.
                add(pub)
            }
        }
    }
}
