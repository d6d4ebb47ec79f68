/*
 * Calls updateLikesSuspend and then updateViews once for each distinct id, finishing one id before
 * starting the next.
 */
package ru.albevik.platformsuai.viewModels

suspend fun NewsViewModel.loadLikes(ids: List<Int>,token: String){
    ids.distinct().forEach { id ->
        updateLikesSuspend(token = token, idNew = id)
        updateViews(idNew = id)
    }
}
