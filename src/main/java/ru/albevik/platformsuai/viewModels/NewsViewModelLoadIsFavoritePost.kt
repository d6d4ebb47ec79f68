/*
 * Asks the repository whether post id is a favorite for the token and merges that flag into the
 * favorites map, overwriting any earlier entry for that id.
 */
package ru.albevik.platformsuai.viewModels

import kotlinx.coroutines.flow.update

suspend fun NewsViewModel.loadIsFavoritePost(id: Int) {
    _isFavoriteFlow.update {
        isFavoriteFlow.value + mapOf(id to newsRepository.getIsFavorite(id, token()))
    }
}
