/*
 * Packages a bookmarks DAO stub as a Koin definition function, so it can be handed straight to
 * module.single or factory. Each invoke builds a new anonymous instance and ignores its scope and
 * parameters.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import ru.albevik.platformsuai.database.news.BookmarksDaoInterface
import ru.albevik.platformsuai.database.news.PubDataBase

// Stub DAO that stores nothing and always reports an empty list
internal object BookmarksDaoDefinition : Function2<Scope, ParametersHolder, BookmarksDaoInterface> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): BookmarksDaoInterface = object : BookmarksDaoInterface {
    override fun addPubBookmark(pubDataBase: PubDataBase) {

    }

    override fun deletePubBookmark(pubDataBaseId: Int) {

    }

    // flowOf emits one empty list and then completes, so collectors get a single update and never
    // see later changes.
    override fun getAllPubsBookmarks(): Flow<List<PubDataBase>> {
      return flowOf(emptyList())
    }
  }

}
