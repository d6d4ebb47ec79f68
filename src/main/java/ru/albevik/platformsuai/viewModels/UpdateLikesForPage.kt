/*
 * Passes the page's ids, with the token from token(), to updateLikesSuspendList.
 */
package ru.albevik.platformsuai.viewModels

suspend fun NewsViewModel.updateLikesForPage(list: List<Int>) = updateLikesSuspendList(token = token(),list)
