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
 * Applies the same enrichment as BookmarksMerge, but builds copies and leaves the input Pubs
 * unmodified.
 */
private class FirstScreenPubsMapper {
    suspend operator fun invoke(
        pubs: Resource<List<Pub>>,
        likes: Likes,
        views: NewsViews,
        targets: Map<Int, Resource<Pub>>,
        isFavorites: Map<Int, Resource<IsFavorite>>,
    ): Resource<List<Pub>> {
        // Only Success carries pubs to enrich. Error keeps its message, and Loading is passed on
        // as a new Loading.
        return when (pubs) {
            is Resource.Success -> {
                Resource.Success(
                    buildList {
                        // Likes and views are keyed by pubId and default when absent. The targets
                        // lookup runs once per field, four times per pub, with empty lists as
                        // fallback.
                        pubs.data.forEach { pub ->
                            add(
                                pub.copy(
                                    likes = likes.likes[pub.pubId] ?: PageOfLikesItem(),
                                    views = views.views[pub.pubId] ?: NewsView(),
                                    targets = a_2
                                        .e(pub, targets)
                                        ?.data
                                        ?.targets ?: emptyList(),
                                    categories = a_2
                                        .e(pub, targets)
                                        ?.data
                                        ?.categories ?: emptyList(),
                                    tags = a_2
                                        .e(pub, targets)
                                        ?.data
                                        ?.tags ?: emptyList(),
                                    nodes = a_2
                                        .e(pub, targets)
                                        ?.data
                                        ?.nodes ?: emptyList(),
                                    isFavorite = a_2
                                        .e(pub, isFavorites)
                                        ?.data ?: IsFavorite()
                                )
                            )
                        }
                    }
                )
            }

            is Resource.Error -> {
                // A new Error is built with only the message carried over.
                Resource.Error(
                    message = pubs.message
                )
            }

            is Resource.Loading -> {
                // A new Loading is built rather than returning pubs.
                Resource.Loading()
            }
        }
    }
}
