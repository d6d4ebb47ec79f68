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
import ru.albevik.platformsuai.data.news.tags.Target
import ru.albevik.platformsuai.database.news.NewsDaoInterface
import ru.albevik.platformsuai.database.news.PubDataBase
import ru.albevik.platformsuai.util.Resource

class NewsRepository(
    private val newsService: NewsService,
    private val mediaService: MediaService,
    private val newsDao: NewsDaoInterface
) {

    /**
     * The four id filters are strings passed through unchanged, so the caller decides their
     * format, including an empty filter.
     */
    suspend fun getNews(
        itemsOnPage: Int,
        page: Int,
        nodesIds: String,
        categoriesIds: String,
        targetsIds: String,
        tagsIds: String
    ): Resource<List<Pub>> {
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

    /**
     * The token goes to the service as a bearer token. Page and pageSize are passed through
     * without range checks.
     */
    suspend fun getLikes(idNew: String,page: Int, pageSize: Int,token: String): Resource<PageOfLikesItem> {
        return newsService.getLikes(newID = idNew, page = page, pageSize = pageSize ,bearerToken = token)
    }

    suspend fun getCategories(): Resource<List<Category>> {
        return newsService.getCategories()
    }

    suspend fun getTargets(): Resource<List<Target>> {
        return newsService.getTargets()
    }

    suspend fun getNewsContent(idNew: String): Resource<Pub> {
        return newsService.getNewsContent(idNew)
    }

    /**
     * The news id is also used as the image id, and toInt() throws NumberFormatException on a
     * non-numeric id before any request is made, instead of returning a Resource. The size is
     * always Mobile.
     */
    suspend fun getTitlePhoto(idNew: String): Resource<ByteArray> {
        return mediaService.parseTitlePhoto(imageID = idNew.toInt(),imageSize = MediaService.ImageSize.Mobile)
    }

    suspend fun getViews(idNew: String): Resource<NewsView> {
        return newsService.getViews(idNew)
    }

    suspend fun postView(idNew: String, token: String): Resource<String> {
        return newsService.postViews(idNew,token)
    }

    /**
     * The service result is dropped, so the caller cannot tell whether the like was stored.
     */
    suspend fun setLike(idNew: String, token: String) {
        newsService.setLikes(idNew, token)
    }

    /**
     * Bookmark calls take an Int id, while most other calls here take the id as a String.
     */
    suspend fun addBookmark(idNew: Int, token: String): Resource<String> {
        return newsService.addFavoritePost(newID = idNew, bearerToken = token)
    }

    suspend fun getIsFavorite(idNew: Int, token: String): Resource<IsFavorite> {
        return newsService.getIsFavoritePost(newID = idNew, bearerToken = token)
    }

    suspend fun getBookmarks(page: Int, pageSize: Int,token: String) : Resource<ResponseData<Bookmark>> {
        return newsService.getFavoritePosts(page,pageSize,bearerToken = token)
    }
    suspend fun getPhotos(idNew: String): Resource<ImagesUrls> {
        return mediaService.getPhotos(newID = idNew)
    }

    /**
     * This only reads the cache. No method in this class writes news into it.
     */
    fun getNewsCache(): Flow<List<PubDataBase>> {
        return newsDao.getAllItemsAsFlow()
    }
}
