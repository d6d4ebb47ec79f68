/*
 * Holds the state behind the news feed, the home-screen preview, bookmarks, photo galleries and
 * tag filters, with per-pub likes, views, details and favorite flags kept in StateFlow maps keyed
 * by pub id. Two AsyncFlowPagination sources page news and bookmarks through newsRepository. Each
 * successful page starts background loads of likes and views for its new ids. The combined flows
 * (state, pubsForFirstScreen, bookmarks) merge those maps into copies of each pub, so the UI reads
 * one stream. Construction loads the preview and the first bookmark page, while feed paging starts
 * only when loadData is called.
 */
package ru.albevik.platformsuai.viewModels

import dev.icerock.moko.mvvm.ResourceState
import dev.icerock.moko.mvvm.viewmodel.ViewModel
import dev.icerock.moko.paging.LambdaPagedListDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine as flowCombine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import ru.albevik.platformsuai.data.PagingItem
import ru.albevik.platformsuai.data.authorization.UserWithPhoto
import ru.albevik.platformsuai.data.news.Bookmark
import ru.albevik.platformsuai.data.news.ImagesUrls
import ru.albevik.platformsuai.data.news.IsFavorite
import ru.albevik.platformsuai.data.news.LikeItem
import ru.albevik.platformsuai.data.news.Likes
import ru.albevik.platformsuai.data.news.NewsView
import ru.albevik.platformsuai.data.news.NewsViews
import ru.albevik.platformsuai.data.news.PageOfLikesItem
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.data.news.tags.TagFilter
import ru.albevik.platformsuai.dispatchers.ioDispatcher
import ru.albevik.platformsuai.postman.AsyncFlowPagination
import ru.albevik.platformsuai.repository.news.MediaService
import ru.albevik.platformsuai.repository.news.NewsRepository
import ru.albevik.platformsuai.util.Resource
import java.io.IOException

/**
 * token is a lambda, and getToken calls it only while the cached value is empty, so a non-empty
 * token is read once and then reused.
 */
class NewsViewModel(
    internal val newsRepository: NewsRepository,
    internal val token: () -> String
) : ViewModel() {
    var isChanged = false
    /**
     * Set by loadData after its first run, so feed paging, the likes and views refresh and the
     * filter load start only once per instance.
     */
    var isLoadNews = false
    private var cachedToken: String = ""
    /**
     * Background scope for the likes, views and favorite loads started from the pagination
     * callbacks and the public methods.
     */
    val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Likes pages per pub id, filled from the server by updateLikesSuspend and
     * updateLikesSuspendList and toggled locally by setLikeFromView.
     */
    internal val _likesFlow = MutableStateFlow(Likes())
    val likesFlow = _likesFlow.asStateFlow()

    private val _viewsFlow = MutableStateFlow(NewsViews())
    val viewsFlow = _viewsFlow.asStateFlow()

    /**
     * Favorite results per pub id, written by loadIsFavoritePost and after a successful
     * addBookmarks.
     */
    internal val _isFavoriteFlow = MutableStateFlow(mapOf<Int, Resource<IsFavorite>>())
    val isFavoriteFlow = _isFavoriteFlow.asStateFlow()

    /**
     * Content results per pub id; a non-null abstract here replaces the list abstract in
     * pubsForFirstScreen and bookmarks.
     */
    private val _detailNewsLiveData = MutableStateFlow(mapOf<Int, Resource<Pub>>())
    val detailNewsLiveData = _detailNewsLiveData.asStateFlow()

    /**
     * Every write pairs the list with a fresh random int. addSelectedTagFilter and
     * removeSelectedTagFilter mutate the same MutableList in place, so without the int the new
     * Pair would equal the old one and StateFlow would drop the update.
     */
    private val _selectedTagFiltersLiveData =
        MutableStateFlow<Pair<Int, MutableList<TagFilter>>>(kotlin.random.Random.nextInt() to mutableListOf())
    val selectedTagFiltersLiveData = _selectedTagFiltersLiveData.asStateFlow()

    /**
     * Keyed by the idNew string passed to loadGallery, not by the media id.
     */
    private val _galleryPhotos = MutableStateFlow(mapOf<String, Resource<ImagesUrls>>())
    val galleryPhotos = _galleryPhotos.asStateFlow()

    /**
     * Replaced as a whole by loadFilters with the repository's result.
     */
    internal val _filtersFlow = MutableStateFlow(mapOf<String, Resource<List<TagFilter>?>>())
    val filtersFlow = _filtersFlow.asStateFlow()

    /**
     * Set back to Loading after every successful news page and to Failed with the server message
     * otherwise; state reads it to add an error row.
     */
    private val newsPaginationErrorLiveData =
        MutableStateFlow<ResourceState<String, String>>(ResourceState.Loading())
    val _newsPaginationErrorLiveData = newsPaginationErrorLiveData.asStateFlow()

    /**
     * Holds only the five-item first page fetched by loadNewsForHomePage, not the paged feed.
     */
    private val _newsHomeScreenLiveData = MutableStateFlow<Resource<List<Pub>>>(Resource.Loading())
    val newsHomeScreenLiveData = _newsHomeScreenLiveData.asStateFlow()

    private val bookmarksScope = CoroutineScope(ioDispatcher)

    /**
     * Bookmark-page counterpart of newsPaginationErrorLiveData, written by the bookmarks data
     * source.
     */
    private val errorPaginationFlow = MutableStateFlow<ResourceState<String, String>>(ResourceState.Loading())

    /**
     * Null until the first bookmark page has loaded its pubs; the bookmarks flow turns null into
     * an empty list.
     */
    private val _pubsBookmarksFlow = MutableStateFlow<List<Resource<Pub>>?>(null)
    var pubsBookmarksFlow = _pubsBookmarksFlow.asStateFlow()

    private val bookmarksPagination: AsyncFlowPagination<Bookmark> = AsyncFlowPagination(ioDispatcher, LambdaPagedListDataSource { list ->
        // the next page number follows from the count of already loaded bookmarks, 15 per page
        val nextPage = ((list?.size ?: 1) / 15 + 1).coerceAtLeast(1)
        // With 30 bookmarks loaded, nextPage is 30 / 15 + 1 = 3; with nothing loaded, (1 / 15) + 1
        // = 1.
        val bookmarks = newsRepository.getBookmarks(nextPage, 15, getToken())
        when (bookmarks) {
            is Resource.Success -> {
                errorPaginationFlow.emit(ResourceState.Loading())
                val idList = bookmarks.data.results.map { it.postId }
                // The isNeedData flag is false only for page 1, so the first page replaces the
                // bookmarked pubs and later pages append only ids not already present.
                loadPubs(idList, nextPage > 1)
            }
            else -> {
                errorPaginationFlow.emit(ResourceState.Failed(bookmarks.message ?: ""))
            }
        }
        bookmarks.data?.results!!
    }, Comparator { bookmark, otherBookmark ->
        bookmark.postId.compareTo(otherBookmark.postId)
    }, { }, { })

    /**
     * Each list is comma-joined for getNews, so [3, 7] is sent as "3,7" and an empty list as "".
     */
    internal var nodesIds: List<Int> = emptyList()
    internal var categoriesIds: List<Int> = emptyList()
    internal var targetsIds: List<Int> = emptyList()
    internal var tagsIds: List<Int> = emptyList()

    // PAGINATION FOR NEWS
    internal val newsPagination: AsyncFlowPagination<Pub> = AsyncFlowPagination(ioDispatcher, LambdaPagedListDataSource { list ->
        // the next page number follows from the count of already loaded news, 10 per page
        val nextPage = (list?.size ?: 1) / 10 + 1
        // The page size is 10, so with 20 pubs loaded the request is for page 3.
        val pubsResource = newsRepository.getNews(
            10,
            if (nextPage > 0) nextPage else 1,
            nodesIds.joinToString(","),
            categoriesIds.joinToString(","),
            targetsIds.joinToString(","),
            tagsIds.joinToString(","),
        )
        when (pubsResource) {
            is Resource.Success -> {
                val listOfId = pubsResource.data.map { pub -> pub.pubId }
                // Likes and views are fetched in two separate coroutines, and the page is returned
                // without waiting for them; state re-emits when they land.
                coroutineScope.launch(ioDispatcher) { updateLikesSuspendList(getToken(), listOfId) }
                coroutineScope.launch(ioDispatcher) { updateViewsList(listOfId) }
                newsPaginationErrorLiveData.emit(ResourceState.Loading())
            }

            else -> {
                newsPaginationErrorLiveData.emit(ResourceState.Failed(pubsResource.message ?: ""))
            }
        }
        pubsResource.data!!
    }, Comparator { pub, otherPub ->
        pub.pubId.compareTo(otherPub.pubId)
    }, { }, { })

    /**
     * The seven flows in the order NewsViewModelCombine reads them: a failed page adds an ErrorItem
     * after the loaded items, a loading next page a LoadingItem.
     */
    val state: Flow<ResourceState<List<PagingItem>, String>> = NewsViewModelCombine(
        arrayOf(
            newsPagination.state,
            newsPagination.nextPageLoading,
            likesFlow,
            viewsFlow,
            detailNewsLiveData,
            isFavoriteFlow,
            newsPaginationErrorLiveData
        )
    ).distinctUntilChanged()

    /**
     * Feed paging is not started here; it waits for loadData.
     */
    init {
        loadNewsForHomePage()
        loadBookmarks()
        // the news last written to Realm fill the feed until a page is loaded
        coroutineScope.launch { observeNewsCache() }
    }

    /**
     * Later calls return the cached value without calling the lambda again.
     */
    private fun getToken(): String {
        if (cachedToken.isEmpty()) {
            cachedToken = token()
        }
        return cachedToken
    }

    /**
     * Starts the first news page, queues the likes and views refresh for whatever state emits
     * first, and loads the tag filters.
     */
    fun loadData() {
        if (!isLoadNews) {
            collectNews()
            MainScope().launch(ioDispatcher) {
                withContext(ioDispatcher) {
                    // getViewsAndLikes launches its own coroutine and returns at once, so this
                    // block finishes before any refresh is done.
                    getViewsAndLikes(getToken())
                }
            }
            loadFilters()
            isLoadNews = true
        }
    }


    private fun collectNews() {
        newsPagination.loadFirstPage()
    }

    fun loadGallery(mediaId: String, idNew: String) {
        CoroutineScope(ioDispatcher).launch(ioDispatcher) {
            try {
                // A gallery already loaded successfully for idNew is not fetched again; a stored
                // failure is retried.
                if (_galleryPhotos.value.containsKey(idNew) && _galleryPhotos.value[idNew] is Resource.Success) {
                    return@launch
                } else {
                    val allPhotosResource = newsRepository.getPhotos(mediaId)
                    val titlePhotoResource = newsRepository.getTitlePhoto(mediaId)
                    if (titlePhotoResource is Resource.Success) {
                        // The title image goes to index 0 so the gallery opens on it, and only
                        // when the title request succeeded.
                        allPhotosResource.data?.urls?.add(
                            0,
                            "https://media.campus.example/$mediaId/_title.jpg?s=${MediaService.ImageSize.Mobile.size}"
                        )
                    }
                    // Every URL, including the title one, is rewritten to the mobile size before it is
                    // stored under idNew.
                    _galleryPhotos.update {
                        // The URLs are rewritten on the fetched object itself before it is stored
                        // under idNew.
                        allPhotosResource.data?.urls =
                            getTitlePhotos(allPhotosResource.data?.urls ?: emptyList()).toMutableList()
                        _galleryPhotos.value.plus(idNew to allPhotosResource)
                    }
                }
            } catch (e: IOException) {
                // Only IOException is caught here; other exceptions reach the launching scope.
                println(e.message)
            }
        }
    }

    /**
     * On status 201 the local count is raised instead of fetching views again. An id with no entry
     * starts at NewsView(1). idNew must parse as an Int.
     */
    suspend fun postViews(idNew: String, token: String) {
        val result = newsRepository.postView(idNew, token)
        println("VIEW POSTED")
        println(result.status)
        if (result.status == 201) {
            println("add view")
            // also increments count on the existing NewsView object before updateValue stores it.
            _viewsFlow.update { viewsFlow.value.updateValue(idNew.toInt(), _viewsFlow.value.views[idNew.toInt()]?.also { view -> view.count++ } ?: NewsView(1)) }
        }
    }

    /**
     * Only ids missing from viewsFlow are fetched, in parallel. If the state holds 1 and 2 and
     * idNews is [2, 3, 4], only 3 and 4 are requested. A failed request stores NewsView(), so that
     * id counts as loaded afterwards.
     */
    internal suspend fun updateViewsList(idNews: List<Int>) {
        withContext(ioDispatcher) {
            _viewsFlow.update {
                val oldValue = _viewsFlow.value
                val newElementsNotInState = idNews.filter { element ->
                    !viewsFlow.value.containsKey(element)
                }
                val newValues = newElementsNotInState.map { id ->
                    async {
                        id to (newsRepository.getViews(id.toString()).data ?: NewsView())
                    }
                }.awaitAll().toMap()
                val updateList = oldValue.setValues(newValues)
                println("view size: ${updateList.views.size}")
                updateList
            }
        }
    }

    /**
     * The pagination decides the page number from the count of items already loaded.
     */
    fun loadOnNextPage() {
        newsPagination.loadNextPage()
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    /**
     * Unlike updateViewsList, this always refetches and overwrites the count for one id.
     */
    suspend fun updateViews(idNew: Int) {
        _viewsFlow.update {
            _viewsFlow.value.updateValue(
                idNew,
                newsRepository.getViews(idNew.toString()).data ?: NewsView()
            )
        }
    }

    /**
     * The first call for an id stores page 1 of 10 likes with setValue. Later calls request the
     * page in the stored pageNextLink and pass it to updateValue. A pageNextLink of 3 requests
     * page 3, while null or any value up to 1 requests page 1.
     */
    suspend fun updateLikesSuspend(token: String, idNew: Int) {
        if (!_likesFlow.value.containsKey(idNew)) {
            _likesFlow.update {
                _likesFlow.value.setValue(
                    idNew,
                    newsRepository.getLikes(idNew.toString(), 1, 10, token).data ?: PageOfLikesItem()
                )
            }
        } else {
            _likesFlow.update {
                val oldValue = _likesFlow.value
                val nextPage = _likesFlow.value.likes[idNew]?.pageNextLink ?: 1
                oldValue.updateValue(
                    idNew,
                    newsRepository.getLikes(
                        idNew.toString(),
                        if ((nextPage) > 1) nextPage else 1,
                        10,
                        token
                    ).data ?: PageOfLikesItem()
                )
            }
        }
    }

    /**
     * Works like updateViewsList: ids already in likesFlow are skipped, the rest load page 1 in
     * parallel, and a failed request is stored as an empty PageOfLikesItem.
     */
    suspend fun updateLikesSuspendList(token: String, idNews: List<Int>) {
        val pageSize = 10
        withContext(ioDispatcher) {
            _likesFlow.update {
                val oldValue = _likesFlow.value
                val newElementsNotInState = idNews.filter { element ->
                    !likesFlow.value.containsKey(element)
                }
                val newValues = newElementsNotInState.map { id ->
                    async {
                        id to (newsRepository.getLikes(id.toString(), 1, pageSize, token).data ?: PageOfLikesItem())
                    }
                }.awaitAll().toMap()
                val updateList = oldValue.setValues(newValues)
                println("likes: ${updateList.likes.size}")
                updateList
            }
        }
    }

    /**
     * The result is stored whether it succeeded or not, overwriting any earlier entry for idNew.
     */
    suspend fun loadNewsContent(idNew: Int) {
        withContext(ioDispatcher) {
            val result = newsRepository.getNewsContent(idNew.toString())
            _detailNewsLiveData.update {
                _detailNewsLiveData.value.plus(idNew to result)
            }
        }
    }

    /**
     * A getter, so every read builds a new combined flow. Each preview pub is copied with its
     * likes, views, detail abstract and favorite flag, then sorted ascending by pubId. While the
     * preview has no data, the Loading or error Resource is passed through as it is.
     */
    val pubsForFirstScreen: Flow<Resource<List<Pub>>>
        get() = flowCombine(
            newsHomeScreenLiveData, likesFlow, viewsFlow, detailNewsLiveData, isFavoriteFlow
        ) { state, likes, views, details, isFavoriteFlow ->
            val newsData = state.data?.map { pub ->
                pub.copy(
                    likePagination = likes.likes[pub.pubId] ?: PageOfLikesItem(),
                    Views = views.views[pub.pubId] ?: NewsView(),
                    abstract = if (details[pub.pubId]?.data?.abstract != null) {
                        details[pub.pubId]?.data?.abstract!!
                    } else {
                        pub.abstract
                    },
                    isFavorite = isFavoriteFlow[pub.pubId]?.data ?: IsFavorite()
                )
            }?.sortedBy { pub -> pub.pubId }

            if (newsData == null) state else Resource.Success(newsData)

        }.distinctUntilChanged()

    /**
     * The upstream emits only when the sorted set of loaded pub ids changes, so refetching the
     * same pubs in another order does not re-emit. Changes to the likes, views, details or
     * favorite maps still do.
     */
    val bookmarks: Flow<List<Resource<Pub>>>
        get() = flowCombine(
            pubsBookmarksFlow.distinctUntilChanged { old, new ->
                old?.mapNotNull { it.data?.pubId }?.sorted() == new?.mapNotNull { it.data?.pubId }?.sorted()
            },
            likesFlow,
            viewsFlow,
            detailNewsLiveData,
            isFavoriteFlow
        ) { states, likes, views, details, isFavoriteFlow ->
            val newsData = states?.mapNotNull { state ->
                val pub = state.data
                // Entries whose content failed to load have no data and are dropped by mapNotNull.
                if (pub != null) {
                    val id = pub.pubId
                    Resource.Success(
                        pub.copy(
                            likePagination = likes.likes[id] ?: PageOfLikesItem(),
                            Views = views.views[id] ?: NewsView(),
                            abstract = if (details[id]?.data?.abstract != null) {
                                details[id]?.data?.abstract!!
                            } else {
                                pub.abstract
                            },
                            isFavorite = isFavoriteFlow[id]?.data ?: IsFavorite()
                        )
                    )
                } else {
                    null
                }
            }?.filter { resource ->
                val id = resource.data.pubId
                // A pub with likes and views but no details entry, say id 12 before loadPubs
                // writes its details, stays hidden until all three maps contain it.
                id in likes.likes && id in views.views && id in details
            }?.sortedBy { resource -> resource.data.pubId }

            (newsData ?: listOf())

        }

    /**
     * Refreshes both paginations.
     */
    fun clear() {
        newsPagination.refresh()
        bookmarksPagination.refresh()
    }

    /**
     * Loads five unfiltered news items for the home screen. Likes and views are started in the
     * background before the result is emitted, and a failed result is emitted too, so the UI sees
     * the error.
     */
    fun loadNewsForHomePage() {
        MainScope().launch(ioDispatcher) {
            val result = newsRepository.getNews(5, 1, "", "", "", "")
            if (result is Resource.Success) {
                coroutineScope.launch(ioDispatcher) {
                    updateLikesSuspendList(getToken(), result.data.map { pub -> pub.pubId })
                }
                coroutineScope.launch(ioDispatcher) {
                    updateViewsList(result.data.map { pub -> pub.pubId })
                }
            }
            _newsHomeScreenLiveData.emit(result)
        }
    }

    /**
     * Runs updateLikesSuspend in its own coroutine, so the next likes page for idNew is requested
     * when an entry already exists.
     */
    fun loadLikesOnPost(token: String, idNew: Int) {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                updateLikesSuspend(token, idNew)
            }
        }
    }

    /**
     * Toggles the user's like locally without a server call. If the loaded page has a like with
     * the same user_id, it is removed and count drops, for example from 5 to 4; otherwise a
     * LikeItem is added and count rises by 1. Nothing happens for a pub with no loaded likes page.
     */
    fun setLikeFromView(idNew: Int, user: UserWithPhoto) {
        coroutineScope.launch {
            withContext(ioDispatcher) {
                val pageOfLikes = _likesFlow.value.likes[idNew] ?: return@withContext
                val ownLike = pageOfLikes.likes.find { obj -> obj.user?.user_id == user.user_id }
                _likesFlow.update {
                    it.setValue(
                        idNew,
                        if (ownLike != null) {
                            pageOfLikes.copy(
                                likes = pageOfLikes.likes.minus(ownLike).toMutableList(),
                                count = pageOfLikes.count.minus(1)
                            )
                        } else {
                            pageOfLikes.copy(
                                likes = pageOfLikes.likes.plus(LikeItem(user)).toMutableList(),
                                count = pageOfLikes.count.plus(1)
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * The server like call finishes before loadLikes runs, so the reload sees the new state.
     */
    fun setLikes(idNew: String, token: String) {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                newsRepository.setLike(idNew, token)
            }
            loadLikes(token, listOf(idNew.toInt()))
        }
    }

    /**
     * Only the pubs in the first value of state get refreshed. Each one gets its next likes page
     * and a fresh view count.
     */
    fun getViewsAndLikes(token: String) {
        coroutineScope.launch(ioDispatcher) {
            // The suspending first waits for the first value of state. Only the pubs in that one
            // snapshot get their likes and views refreshed, one pub after another.
            state.first()
                .dataValue()
                ?.filterIsInstance<Pub>()
                ?.forEach { item ->
                    runBlocking {
                        updateLikesSuspend(token, item.pubId)
                        updateViews(item.pubId)
                    }

                }
        }
    }

    fun writeNewsInCache() {
        // Writes the feed items currently held by the pagination, or an empty list when it has no
        // data.
        newsRepository.addNewsInCache(newsPagination.state.value.dataValue().orEmpty())
    }

    /**
     * Example: "x.jpg?s=A&q=1" becomes "x.jpg?s=<mobile size>&q=1". The value is replaced up to the
     * next '&', and URLs without "s=" are left unchanged.
     */
    fun getTitlePhotos(list: List<String>): List<String> {
        return list.map {
            // ImageSizeReplacer builds the replacement text for each "s=" match.
            Regex("s=([^&]*)").replace(it, ImageSizeReplacer)
        }
    }

    /**
     * Replaces the whole selection with this single filter, then updates the news pagination.
     */
    fun setTagFilter(tagFilter: TagFilter) {
        _selectedTagFiltersLiveData.value = kotlin.random.Random.nextInt() to mutableListOf(tagFilter)
        updateNewsPagination()
    }

    /**
     * The ids are processed one after another in a single coroutine.
     */
    fun loadLikes(token: String, ids: List<Int>) {
        MainScope().launch(ioDispatcher) {
            ids.forEach { id -> updateLikesSuspend(token, id) }
        }
    }

    /**
     * Fetches the favorite state for one pub with the cached token and adds it to the map.
     */
    fun loadIsFavoritePost(id: Int) {
        coroutineScope.launch(ioDispatcher) {
            withContext(ioDispatcher) {
                _isFavoriteFlow.update {
                    it.plus(id to newsRepository.getIsFavorite(id, getToken()))
                }
            }
        }
    }

    /**
     * Overwrites the whole filters map with the result of getFilters.
     */
    fun loadFilters() {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                _filtersFlow.value = newsRepository.getFilters()
            }

        }
    }

    /**
     * The filter is inserted at the front of the existing list, then distinct keeps the first
     * occurrence. Re-adding an equal filter therefore moves it to the front and drops the older
     * copy. The news pagination is not updated here.
     */
    suspend fun addSelectedTagFilter(tagFilter: TagFilter) {
        _selectedTagFiltersLiveData.emit(kotlin.random.Random.nextInt() to _selectedTagFiltersLiveData.value.second.also {
            it.add(0, tagFilter)
        }.distinct().toMutableList())
    }

    /**
     * Clears the selection with a fresh random key, then updates the news pagination.
     */
    fun clearTagsFilter() {
        _selectedTagFiltersLiveData.update { kotlin.random.Random.nextInt() to mutableListOf() }
        updateNewsPagination()
    }

    /**
     * Removes the first selected filter with the same name; if none matches, only the random key
     * changes. The news pagination is not updated here.
     */
    fun removeSelectedTagFilter(tagFilter: TagFilter) {
        _selectedTagFiltersLiveData.update {
            kotlin.random.Random.nextInt() to _selectedTagFiltersLiveData.value.second.also { list ->
                list.remove(list.find { item -> item.name == tagFilter.name })
            }
        }
    }

    /**
     * Wraps the array-based combine for seven flows, casting each argument by position. The casts
     * are unchecked, so the flows must be passed in the order of T1 to T7.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T1, T2, T3, T4, T5, T6, T7, R> combine(
        flow: Flow<T1>,
        flow2: Flow<T2>,
        flow3: Flow<T3>,
        flow4: Flow<T4>,
        flow5: Flow<T5>,
        flow6: Flow<T6>,
        flow7: Flow<T7>,
        transform: suspend (T1, T2, T3, T4, T5, T6, T7) -> R
    ): Flow<R> = flowCombine(flow, flow2, flow3, flow4, flow5, flow6, flow7) { args ->
        transform(
            args[0] as T1,
            args[1] as T2,
            args[2] as T3,
            args[3] as T4,
            args[4] as T5,
            args[5] as T6,
            args[6] as T7
        )
    }

    /**
     * Content for the bookmarked ids is fetched in parallel. Then likes and views are loaded for
     * all of them, and each loaded pub is copied into the details map.
     */
    private suspend fun loadPubs(listBookmarks: List<Int>, isNeedData: Boolean = true) {
        withContext(ioDispatcher) {
            _pubsBookmarksFlow.update {
                val pubs = if (isNeedData) {
                    _pubsBookmarksFlow.value.orEmpty() + listBookmarks.filter {
                        // Ids whose pub is already in the list are skipped, so an appended page
                        // adds no duplicates.
                        _pubsBookmarksFlow.value?.map { pub -> pub.data?.pubId }?.contains(it) != true
                    }.map { id ->
                        async { newsRepository.getNewsContent(id.toString()) }
                    }.awaitAll()
                } else {
                    listBookmarks.map { id ->
                        async { newsRepository.getNewsContent(id.toString()) }
                    }.awaitAll()

                }
                println(pubs.size)
                pubs.forEach {
                    println(it.data?.abstract)
                }
                pubs
            }
            // the bookmarks list shows a pub once its likes, views and details are in
            updateLikesSuspendList(getToken(), listBookmarks)
            updateViewsList(listBookmarks)
            // Stores each bookmarked pub's Resource as its detail, so the bookmarks filter sees
            // the id in details and can take the abstract from it.
            _detailNewsLiveData.update { it + _pubsBookmarksFlow.value.orEmpty().mapNotNull { pub -> pub.data?.let { data -> data.pubId to pub } } }
        }
    }

    /**
     * Any status below 300 refreshes the favorite flag and restarts bookmark paging from the first
     * page; other statuses change no state.
     */
    fun addBookmarks(idNew: Int) {
        bookmarksScope.launch {
            val response = newsRepository.addBookmark(idNew, getToken())
            when {
                response.status < 300 -> {
                    _isFavoriteFlow.update {
                        isFavoriteFlow.value.plus(
                            mapOf(idNew to newsRepository.getIsFavorite(idNew, getToken()))
                        )
                    }
                    loadBookmarks()
                }
            }
        }
    }

    /**
     * Starts bookmark paging at page 1; with the pagination's list still empty, loadPubs replaces
     * the bookmarked pubs.
     */
    fun loadBookmarks() {
        bookmarksPagination.loadFirstPage()
    }

}
