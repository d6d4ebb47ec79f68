/*
 * Works only on Resource.Success, since any other Resource makes the cast throw; passes each
 * publication's pubId to updateViewsList.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.util.Resource

suspend fun NewsViewModel.updateViewsForPubs(resource: Resource<List<Pub>>){
    updateViewsList((resource as Resource.Success<List<Pub>>).data.map { it.pubId })
}
