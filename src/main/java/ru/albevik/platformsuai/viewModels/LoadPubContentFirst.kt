/*
 * Fetches one publication's content from newsRepository, passing the Int id as its decimal string.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.util.Resource

suspend fun NewsViewModel.loadPubContentFirst(id: Int): Resource<Pub> = newsRepository.getNewsContent(idNew = id.toString())
