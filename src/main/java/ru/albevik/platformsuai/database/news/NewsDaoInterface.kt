/*
 * Declares saving a list of publications and observing all stored publications as a flow.
 */
package ru.albevik.platformsuai.database.news

import kotlinx.coroutines.flow.Flow

interface NewsDaoInterface {
    fun addItems(items: List<PubDataBase>)
    fun getAllItemsAsFlow(): Flow<List<PubDataBase>>
}
