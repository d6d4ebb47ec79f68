package ru.albevik.platformsuai.viewModels

import kotlinx.coroutines.flow.update
import ru.albevik.platformsuai.data.authorization.UserWithPhoto
import ru.albevik.platformsuai.data.news.LikeItem
import ru.albevik.platformsuai.data.news.PageOfLikesItem
import ru.albevik.platformsuai.data.news.SelfContext

/**
 * Flips the current user's like on one news item and publishes the new likes state.
 */
internal fun NewsViewModel.updateLikeFromView(idNew: Int, user: UserWithPhoto) {
    _likesFlow.update { prev ->
        val findSelf = prev.likes[idNew]
        val self = findSelf?.selfContext?.self
        // A like is added unless self is known to be true. A missing entry
        // or a null self takes the adding branch.
        var like = if (self != true) {
            (prev.likes[idNew] ?: PageOfLikesItem()).apply {
                count += 1
                likes.add(LikeItem(user))
                selfContext = SelfContext(self = true)
            }
        } else {
            (prev.likes[idNew] ?: PageOfLikesItem()).apply {
                count -= 1
                likes.remove(LikeItem(user))
                selfContext = SelfContext(self = false)
            }
        }
        println("update likes")
        prev.updateValue(idNew, like)
    }
}
