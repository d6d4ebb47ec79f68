/*
 * Fetches filters from the news repository and emits them to the filters flow, suspending until
 * the emit completes.
 */
package ru.albevik.platformsuai.viewModels

suspend fun NewsViewModel.loadFilters() {
    _filtersFlow.emit(newsRepository.getFilters())
}
