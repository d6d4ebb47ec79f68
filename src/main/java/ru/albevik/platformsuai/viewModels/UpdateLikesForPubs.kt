/*
 * Works only on Resource.Success, since any other Resource makes the cast throw; sends the pubIds
 * with token() to updateLikesSuspendList.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.util.Resource

suspend fun NewsViewModel.updateLikesForPubs(resource: Resource<List<Pub>>){
    val data = (resource as Resource.Success<List<Pub>>).data
    updateLikesSuspendList(token = token(), data.map { it.pubId })
}
