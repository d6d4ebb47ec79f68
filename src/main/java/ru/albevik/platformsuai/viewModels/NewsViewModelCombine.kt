/*
 * Exposes a Flow that, on each collection, combines upstream flows by position and turns the
 * latest publications state into a list state for paging. A successful publication list is
 * enriched item by item, keyed by pubId, from the likes, views, details and favorites values. It
 * then gets a trailing error item, a trailing loading item or nothing. Other states pass through
 * with the error type converted to String. The array must hold at least seven flows, in this
 * order, with the types the casts expect; fewer flows or a wrong type throws when the combine
 * lambda runs.
 */
package ru.albevik.platformsuai.viewModels

import dev.icerock.moko.mvvm.ResourceState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import ru.albevik.platformsuai.data.ErrorItem
import ru.albevik.platformsuai.data.LoadingItem
import ru.albevik.platformsuai.data.PagingItem
import ru.albevik.platformsuai.data.news.IsFavorite
import ru.albevik.platformsuai.data.news.Likes
import ru.albevik.platformsuai.data.news.NewsViews
import ru.albevik.platformsuai.data.news.NewsView
import ru.albevik.platformsuai.data.news.PageOfLikesItem
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.util.Resource

// Merges the news page state with likes, views, tags and favorites into paging items.
class NewsViewModelCombine(
    private val flows: Array<Flow<*>>,
) : Flow<ResourceState<List<PagingItem>, String>> {
    /**
     * Nothing is emitted until every flow has emitted once; after that, any new value from any
     * flow rebuilds the whole list.
     */
    override suspend fun collect(coll: FlowCollector<ResourceState<List<PagingItem>, String>>) {
        combine(
            flows = flows,
        ) { _resource ->
            val resource = _resource[0] as ResourceState<List<Pub>, Throwable>
            // Only consulted when the error state is not Failed; true appends a LoadingItem.
            val searchValue = _resource[1] as Boolean
            val likes = _resource[2] as Likes
            val views = _resource[3] as NewsViews
            // Supplies targets, tags, nodes and categories per pubId; a missing entry or null data
            // yields empty lists.
            val resourcesFlow = _resource[4] as Map<Int, Resource<Pub>>
            val favorites = _resource[5] as Map<Int, Resource<IsFavorite>>
            // Only a Failed state matters here; every other state of this flow is ignored.
            val error = _resource[6] as ResourceState<*, String>
            when (resource) {
                is ResourceState.Success -> when (error) {
                    is ResourceState.Failed -> {
                        // A null error value becomes an empty message.
                        val errorMessage = error.errorValue() ?: ""
                        // The error takes precedence over loading: a Failed error state ends the
                        // list with an ErrorItem even when the Boolean is true.
                        ResourceState.Success(
                            data =
                                resource.data.map {
                                    // Other Pub fields are kept; missing likes, views or favorites
                                    // fall back to default-constructed objects.
                                    it.copy(
                                        likePagination = likes.likes[it.pubId] ?: PageOfLikesItem(),
                                        Views = views.views[it.pubId] ?: NewsView(),
                                        targets = resourcesFlow[it.pubId]?.data?.targets ?: emptyList(),
                                        tags = resourcesFlow[it.pubId]?.data?.tags ?: emptyList(),
                                        nodes = resourcesFlow[it.pubId]?.data?.nodes ?: emptyList(),
                                        categories = resourcesFlow[it.pubId]?.data?.categories ?: emptyList(),
                                        isFavorite = favorites[it.pubId]?.data ?: IsFavorite(),
                                    )
                                } + ErrorItem(errorMessage),
                        )
                    }

                    else -> {
                        // With three pubs and no failure, this yields four items, the last being a
                        // LoadingItem.
                        if (searchValue) {
                            ResourceState.Success(
                                data =
                                    resource.data.map {
                                        it.copy(
                                            likePagination = likes.likes[it.pubId] ?: PageOfLikesItem(),
                                            Views = views.views[it.pubId] ?: NewsView(),
                                            targets = resourcesFlow[it.pubId]?.data?.targets ?: emptyList(),
                                            tags = resourcesFlow[it.pubId]?.data?.tags ?: emptyList(),
                                            nodes = resourcesFlow[it.pubId]?.data?.nodes ?: emptyList(),
                                            categories = resourcesFlow[it.pubId]?.data?.categories ?: emptyList(),
                                            isFavorite = favorites[it.pubId]?.data ?: IsFavorite(),
                                        )
                                    } + LoadingItem(),
                            )
                        } else {
                            // Exactly one item per pub, with no trailing marker.
                            ResourceState.Success(
                                data =
                                    resource.data.map {
                                        it.copy(
                                            likePagination = likes.likes[it.pubId] ?: PageOfLikesItem(),
                                            Views = views.views[it.pubId] ?: NewsView(),
                                            targets = resourcesFlow[it.pubId]?.data?.targets ?: emptyList(),
                                            tags = resourcesFlow[it.pubId]?.data?.tags ?: emptyList(),
                                            nodes = resourcesFlow[it.pubId]?.data?.nodes ?: emptyList(),
                                            categories = resourcesFlow[it.pubId]?.data?.categories ?: emptyList(),
                                            isFavorite = favorites[it.pubId]?.data ?: IsFavorite(),
                                        )
                                    },
                            )
                        }
                    }
                }

                is ResourceState.Empty -> {
                    // A new instance is built because the error type changes from Throwable to
                    // String.
                    ResourceState.Empty<List<PagingItem>, String>()
                }

                is ResourceState.Failed -> {
                    // A Throwable without a message becomes an empty string.
                    ResourceState.Failed(resource.error.message ?: "")
                }

                is ResourceState.Loading -> {
                    ResourceState.Loading<List<PagingItem>, String>()
                }
            }
        }.collect(coll)
    }
}
