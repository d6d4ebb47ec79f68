/*
 * Gathers the news feature's data access behind one class. Feed pages, filters, likes, views,
 * bookmarks and photos are forwarded to newsService or mediaService as Resource results, and the
 * offline copy of the feed goes through newsDao. Most methods pass their arguments through by
 * name. getFilters is the one that reshapes results, and addNewsInCache converts each Pub to its
 * database form before storing it. Cache reads come back as a Flow, not as a one-off list.
 */
package ru.albevik.platformsuai.repository.news

import kotlinx.coroutines.flow.Flow
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.news.Bookmark
import ru.albevik.platformsuai.data.news.ImagesUrls
import ru.albevik.platformsuai.data.news.IsFavorite
import ru.albevik.platformsuai.data.news.NewsView
import ru.albevik.platformsuai.data.news.PageOfLikesItem
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.data.news.tags.Category
import ru.albevik.platformsuai.data.news.tags.Node
import ru.albevik.platformsuai.data.news.tags.Tag
import ru.albevik.platformsuai.data.news.tags.TagFilter
import ru.albevik.platformsuai.data.news.tags.Target
import ru.albevik.platformsuai.database.news.NewsDaoInterface
import ru.albevik.platformsuai.database.news.PubDataBase
import ru.albevik.platformsuai.util.Resource

class NewsRepository(
    private val newsService: NewsService,
    private val mediaService: MediaService,
    private val newsDao: NewsDaoInterface
) {

    suspend fun getNews(
        itemsOnPage: Int,
        page: Int,
        nodesIds: String,
        categoriesIds: String,
        targetsIds: String,
        tagsIds: String
    ): Resource<List<Pub>> {
        // The four id strings are handed over exactly as given; this method does no joining,
        // splitting or checking of them.
        return newsService.getNews(
            itemsOnPage = itemsOnPage,
            page = page,
            nodesIds = nodesIds,
            categoriesIds = categoriesIds,
            targetsIds = targetsIds,
            tagsIds = tagsIds
        )
    }

    suspend fun getNodes(): Resource<List<Node>> {
        return newsService.getActiveNodes()
    }

    suspend fun getTags(): Resource<List<Tag>> {
        return newsService.getActiveTags()
    }

    suspend fun getLikes(idNew: String,page: Int, pageSize: Int,token: String): Resource<PageOfLikesItem> {
        return newsService.getLikes(idNew = idNew, page = page, pageSize = pageSize ,token = token)
    }

    suspend fun getCategories(): Resource<List<Category>> {
        return newsService.getCategories()
    }

    suspend fun getTargets(): Resource<List<Target>> {
        return newsService.getTargets()
    }

    /**
     * The four filter lists under their titles; each item's category is the title it stands under.
     */
    suspend fun getFilters(): Map<String, Resource<List<TagFilter>?>> {
        // The four requests run one after another in the listed order, because each suspend call
        // finishes before the next map entry is built. mapOf keeps that insertion order when the
        // map is iterated. A Resource that is not Success is stored unchanged under its title.
        return mapOf(
            "Глобальные категории" to getCategories().apply {
                if (this is Resource.Success) {
                    // apply sets category on each existing item object rather than on a copy. The
                    // Success object itself is what goes into the map, with its data replaced.
                    data = data.map { it.apply { category = "Глобальные категории" } }
                }
            },
            "Целевая аудитория" to getTargets().apply {
                if (this is Resource.Success) {
                    data = data.map { it.apply { category = "Целевая аудитория" } }
                }
            },
            "Жизнь в учебе" to getNodes().apply {
                if (this is Resource.Success) {
                    // Nodes named "old" and nodes whose parentNodePtr is 0 are dropped before
                    // tagging. For example, a node with parentNodePtr 0 never appears under this
                    // title, whatever its name.
                    data = data.filter {
                        it.name != "old" && it.parentNodePtr != 0
                    }.map { it.apply { category = "Жизнь в учебе" } }
                }
            },
            "Жизнь вуза" to getTags().apply {
                if (this is Resource.Success) {
                    data = data.map { it.apply { category = "Жизнь вуза" } }
                }
            },
        )
    }

    suspend fun getNewsContent(idNew: String): Resource<Pub> {
        return newsService.getNewsContent(idNew)
    }

    suspend fun getTitlePhoto(idNew: String): Resource<ByteArray> {
        // idNew is parsed with toInt, so a non-numeric or out-of-range string throws
        // NumberFormatException here, before mediaService is called. The mobile image size is
        // always requested.
        return mediaService.parseTitlePhoto(mediaId = idNew.toInt(),imageSize = MediaService.ImageSize.Mobile)
    }

    suspend fun getViews(idNew: String): Resource<NewsView> {
        return newsService.getViews(idNew)
    }

    suspend fun postView(idNew: String, token: String): Resource<String> {
        return newsService.postViews(idNew,token)
    }

    suspend fun setLike(idNew: String, token: String): Resource<Any> {
        return newsService.setLikes(idNew, token)
    }

    suspend fun addBookmark(idNew: Int, token: String): Resource<String> {
        return newsService.addFavoritePost(idNew = idNew, token = token)
    }

    suspend fun getIsFavorite(idNew: Int, token: String): Resource<IsFavorite> {
        return newsService.getIsFavoritePost(idNew = idNew, token = token)
    }

    suspend fun getBookmarks(page: Int, pageSize: Int,token: String) : Resource<ResponseData<Bookmark>> {
        return newsService.getFavoritePosts(page,pageSize,token = token)
    }
    suspend fun getPhotos(idNew: String): Resource<ImagesUrls> {
        return mediaService.getPhotos(idNew = idNew)
    }

    fun getNewsCache(): Flow<List<PubDataBase>> {
        return newsDao.getAllItemsAsFlow()
    }

    fun addNewsInCache(pubs: List<Pub>) {
        // Each Pub is mapped with toDataBase, and the whole converted list is passed to the dao in
        // one call.
        newsDao.addItems(pubs.map { it.toDataBase() })
    }
}
