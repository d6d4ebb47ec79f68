/*
 * Forwards a like update to updateLikesSuspend, passing the token and only the post's pubId.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.news.Pub

suspend fun NewsViewModel.updateLikes(token: String, pub: Pub) {
    updateLikesSuspend(token, pub.pubId)
}
