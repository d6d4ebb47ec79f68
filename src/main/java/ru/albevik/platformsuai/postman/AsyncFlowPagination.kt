package ru.albevik.platformsuai.postman

import dev.icerock.moko.mvvm.ResourceState
import dev.icerock.moko.paging.LambdaPagedListDataSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Pages a list on [dispatcher]: the data source gets the items loaded so far (null for the first page) and
 * returns the next page. [state] holds the whole list, merged without the items the comparator finds equal;
 * an empty first page is Empty; a next page that adds nothing ends the list until the first page is loaded again.
 */
class AsyncFlowPagination<T>(
    dispatcher: CoroutineContext,
    private val dataSource: LambdaPagedListDataSource<T>,
    private val comparator: Comparator<T>,
    private val nextPageListener: (Result<List<T>>) -> Unit,
    private val refreshListener: (Result<List<T>>) -> Unit,
    initValue: List<T> = emptyList()
) {
    private val scope = CoroutineScope(dispatcher + SupervisorJob())
    private val _state = MutableStateFlow<ResourceState<List<T>, Throwable>>(ResourceState.Success(initValue))
    val state: StateFlow<ResourceState<List<T>, Throwable>> = _state.asStateFlow()
    private val _nextPageLoading = MutableStateFlow(false)
    val nextPageLoading: StateFlow<Boolean> = _nextPageLoading.asStateFlow()
    private var endOfList = false
    private var job: Job? = null
    /** True while a first page asked for again has not come, the list before it still shown. */
    @Volatile private var reloading = false

    fun loadFirstPage() {
        _state.value = ResourceState.Loading()
        reload { _state.value = ResourceState.Failed(it) }
    }

    /** Loads the first page again, keeping the list shown until it arrives. */
    fun refresh() = reload(refreshListener) { refreshListener(Result.failure(it)) }

    fun loadNextPage() {
        val current = _state.value.dataValue() ?: return
        if (_nextPageLoading.value || endOfList || reloading) return
        _nextPageLoading.value = true
        job = scope.launch {
            val page = load(current) { nextPageListener(Result.failure(it)) }
            if (page != null) {
                val list = merge(current, page)
                endOfList = list.size == current.size
                _state.value = ResourceState.Success(list)
                nextPageListener(Result.success(page))
            }
            _nextPageLoading.value = false
        }
    }

    fun setData(items: List<T>) {
        job?.cancel()
        reloading = false
        endOfList = false
        _nextPageLoading.value = false
        _state.value = ResourceState.Success(items)
    }

    private fun reload(listener: (Result<List<T>>) -> Unit = {}, onError: (Throwable) -> Unit) {
        job?.cancel()
        endOfList = false
        _nextPageLoading.value = false
        reloading = true
        job = scope.launch {
            val page = load(null, onError)
            reloading = false
            page ?: return@launch
            _state.value = if (page.isEmpty()) ResourceState.Empty() else ResourceState.Success(merge(emptyList(), page))
            listener(Result.success(page))
        }
    }

    private suspend fun load(current: List<T>?, onError: (Throwable) -> Unit): List<T>? = try {
        dataSource.loadPage(current)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        onError(e)
        null
    }

    private fun merge(current: List<T>, page: List<T>): List<T> =
        page.fold(current) { list, item -> if (list.any { comparator.compare(it, item) == 0 }) list else list + item }
}
