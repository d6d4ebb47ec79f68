/*
 * Declares the bookmark store contract: add or update, delete by publication id, and observe all.
 */
package ru.albevik.platformsuai.database.news

import kotlinx.coroutines.flow.Flow

interface BookmarksDaoInterface {
  fun addPubBookmark(pubDataBase: PubDataBase)
  fun deletePubBookmark(pubDataBaseId: Int)
  fun getAllPubsBookmarks(): Flow<List<PubDataBase>>
}
