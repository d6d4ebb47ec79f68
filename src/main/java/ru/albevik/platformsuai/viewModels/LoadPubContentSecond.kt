/*
 * Makes the same newsRepository content request as loadPubContentFirst, with the id turned into a
 * string.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.util.Resource

suspend fun NewsViewModel.loadPubContentSecond(id: Int): Resource<Pub> = newsRepository.getNewsContent(idNew = id.toString())
