/*
 * Stores bookmarked publications in a Realm database that is opened once from the given
 * configuration. Adding a publication inserts a new record, or patches the stored record with the
 * same pubId, inside a blocking write transaction. Deleting removes one record with a given pubId.
 * Reading exposes all records as a flow that emits again on each change, with the newest date
 * first.
 */
package ru.albevik.platformsuai.database.news

import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.version
import io.realm.kotlin.query.Sort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BookmarksDao(realmConfiguration: RealmConfiguration) : BookmarksDaoInterface {
  /**
   * Opened once at construction and shared by every method; writeBlocking calls block the calling
   * thread until the transaction commits.
   */
  private var realm: Realm = Realm.open(realmConfiguration)

  override fun addPubBookmark(pubDataBase: PubDataBase) {
    realm.writeBlocking{
      // The lookup goes through the outer realm, so its result is not the writable object;
      // findLatest below resolves it to the live copy before any field is set.
      val existingPub = realm.query<PubDataBase>("pubId = $0", pubDataBase.pubId).find()
      if (existingPub.isEmpty()) {

        // No stored bookmark has this pubId, so the detached object is copied in as a new managed
        // record.
        this@writeBlocking.copyToRealm(pubDataBase, UpdatePolicy.ALL)
      } else {
        // Update only the fields that differ from the stored bookmark
        findLatest(existingPub.first())?.apply {
          println("${this.pubId} ${this.version()}")
          // The field-by-field copy runs only when the stored object and the incoming one compare
          // unequal.
          if (this != pubDataBase) {
            if (this.abstract != pubDataBase.abstract
            ) this.abstract = pubDataBase.abstract
            if (this.authorDate != pubDataBase.authorDate
            ) this.authorDate = pubDataBase.authorDate
            if (this.authorUserPtr != pubDataBase.authorUserPtr
            ) this.authorUserPtr = pubDataBase.authorUserPtr
            if (this.content != pubDataBase.content) this.content = pubDataBase.content
            if (this.date != pubDataBase.date) this.date = pubDataBase.date
            if (this.listCategories != pubDataBase.listCategories) this.listCategories =
              pubDataBase.listCategories
            if (this.listLikes != pubDataBase.listLikes) this.listLikes = pubDataBase.listLikes
            if (this.likePagination != pubDataBase.likePagination) this.likePagination =
              pubDataBase.likePagination
            if (this.views != pubDataBase.views) this.views = pubDataBase.views
            if (this.listNodes != pubDataBase.listNodes) this.listNodes = pubDataBase.listNodes
            if (this.listTags != pubDataBase.listTags) this.listTags = pubDataBase.listTags
            if (this.listTargets != pubDataBase.listTargets) this.listTargets =
              pubDataBase.listTargets
            if (this.mediaCatalog != pubDataBase.mediaCatalog) this.mediaCatalog =
              pubDataBase.mediaCatalog
            if (this.props != pubDataBase.props) this.props = pubDataBase.props
            if (this.title != pubDataBase.title) this.title = pubDataBase.title
            if (this.titleImageMediaUrl != pubDataBase.titleImageMediaUrl) this.titleImageMediaUrl =
              pubDataBase.titleImageMediaUrl
            if (this.urlExt != pubDataBase.urlExt) this.urlExt = pubDataBase.urlExt
          }
        }


      }


    }
  }



  /**
   * Only the first match is deleted; an id with no stored bookmark leaves the database unchanged.
   */
  override fun deletePubBookmark(pubDataBaseId: Int) {
    realm.writeBlocking {
      val results = query<PubDataBase>("pubId == $0", pubDataBaseId).find()

      if (results.isNotEmpty()) {
        delete(results.first())
      }
    }
  }

  override fun getAllPubsBookmarks(): Flow<List<PubDataBase>> {
    // TRUEPREDICATE matches every bookmark; each emission is copied into a plain List, so
    // collectors get a snapshot rather than live results.
    return realm.query<PubDataBase>("TRUEPREDICATE").sort("date", Sort.DESCENDING).asFlow()
      .map { it.list.toList() }
  }
}
