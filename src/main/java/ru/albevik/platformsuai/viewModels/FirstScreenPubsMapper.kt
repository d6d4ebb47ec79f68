/*
 * Maps a whole Resource<List<Pub>> for the first screen, merging in per-pub likes, views, target
 * details and favorite flags keyed by pubId. Only the Success case carries pubs; Error and Loading
 * are rebuilt without any.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.news.IsFavorite
import ru.albevik.platformsuai.data.news.Likes
import ru.albevik.platformsuai.data.news.NewsView
import ru.albevik.platformsuai.data.news.NewsViews
import ru.albevik.platformsuai.data.news.PageOfLikesItem
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.util.Resource

private class FirstScreenPubsMapper {
    suspend operator fun invoke(
        pubs: Resource<List<Pub>>,
        likes: Likes,
        views: NewsViews,
        targets: Map<Int, Resource<Pub>>,
        isFavorites: Map<Int, Resource<IsFavorite>>,
    ): Resource<List<Pub>> {
        return when (pubs) {
            is Resource.Success -> {
                Resource.Success(
                    buildList {
                        // Each Pub is copied, not mutated, so the input list is left as it was.
                        // For example, a pub with pubId 7 and no key 7 in likes.likes gets
                        // likePagination = PageOfLikesItem(). Targets, categories, tags and nodes
                        // all come from the same targets entry. Each falls back to an empty list
                        // when that entry or its data is absent.
                        pubs.data.forEach { pub ->
                            add(
                                pub.copy(
                                    likePagination = likes.likes[pub.pubId] ?: PageOfLikesItem(),
                                    Views = views.views[pub.pubId] ?: NewsView(),
                                    targets = targets[pub.pubId]
                                        ?.data
                                        ?.targets ?: emptyList(),
                                    categories = targets[pub.pubId]
                                        ?.data
                                        ?.categories ?: emptyList(),
                                    tags = targets[pub.pubId]
                                        ?.data
                                        ?.tags ?: emptyList(),
                                    nodes = targets[pub.pubId]
                                        ?.data
                                        ?.nodes ?: emptyList(),
                                    isFavorite = isFavorites[pub.pubId]
                                        ?.data ?: IsFavorite()
                                )
                            )
                        }
                    }
                )
            }

            is Resource.Error -> {
                // Only the message is carried over into the new Error.
                Resource.Error(
                    message = pubs.message
                )
            }

            is Resource.Loading -> {
                // A fresh Loading built with its default arguments.
                Resource.Loading()
            }
        }
    }
}
