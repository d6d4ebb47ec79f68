/*
 * Passes one post id and the token straight to updateLikesSuspend.
 */
package ru.albevik.platformsuai.viewModels

suspend fun NewsViewModel.loadLikesOnPost(token: String, idNew: Int){
    updateLikesSuspend(token = token,idNew = idNew)
}
