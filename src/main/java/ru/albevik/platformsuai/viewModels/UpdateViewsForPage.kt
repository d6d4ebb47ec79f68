/*
 * Passes the page's ids unchanged to updateViewsList.
 */
package ru.albevik.platformsuai.viewModels

suspend fun NewsViewModel.updateViewsForPage(list: List<Int>) = updateViewsList(list)
