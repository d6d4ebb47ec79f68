/*
 * Stores news publications in a Realm database and exposes them as a flow. addItems runs one
 * blocking write per call. Each incoming publication is matched by pubId: a match is refreshed
 * field by field inside the transaction, and a publication with no match is copied in.
 * getAllItemsAsFlow reads back every stored publication, newest date first, and emits a fresh list
 * whenever the query results change.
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

class NewsDao(realmConfiguration: RealmConfiguration) : NewsDaoInterface {
    /**
     * Opened once in the constructor and shared by both methods for their reads and writes.
     */
    private val realm: Realm = Realm.open(realmConfiguration)

    override fun addItems(items: List<PubDataBase>) {
        // writeBlocking holds the calling thread until the block finishes, so the whole list is
        // written in one transaction.
        realm.writeBlocking {
            items.forEach { pub ->
                // Looks up an existing entry through the realm itself, not the write transaction
                val query = realm.query<PubDataBase>("pubId = $0", pub.pubId).find()
                if (query.isNotEmpty()) {
                    // findLatest gives the transaction's live, writable copy of the matched
                    // object; it returns null if that object no longer exists, and then nothing is
                    // updated.
                    val obj = findLatest(query.first())
                    if (obj != null) {
                        println("${obj.pubId} ${obj.version()}")
                    }
                    if (obj != pub && obj != null) {
                        // Each field is assigned only when its value differs, so fields that
                        // already match are not written again.
                        if (obj.abstract != pub.abstract) obj.abstract = pub.abstract
                        if (obj.authorDate != pub.authorDate) obj.authorDate = pub.authorDate
                        if (obj.authorUserPtr != pub.authorUserPtr) obj.authorUserPtr =
                            pub.authorUserPtr
                        if (obj.content != pub.content) obj.content = pub.content
                        if (obj.date != pub.date) obj.date = pub.date
                        if (obj.listCategories != pub.listCategories) obj.listCategories =
                            pub.listCategories
                        if (obj.listLikes != pub.listLikes) obj.listLikes = pub.listLikes
                        if (obj.pagesOfLikes != pub.pagesOfLikes) obj.pagesOfLikes =
                            pub.pagesOfLikes
                        if (obj.views != pub.views) obj.views = pub.views
                        if (obj.listNodes != pub.listNodes) obj.listNodes = pub.listNodes
                        if (obj.listTags != pub.listTags) obj.listTags = pub.listTags
                        if (obj.listTargets != pub.listTargets) obj.listTargets = pub.listTargets
                        if (obj.mediaCatalog != pub.mediaCatalog) obj.mediaCatalog =
                            pub.mediaCatalog
                        if (obj.props != pub.props) obj.props = pub.props
                        if (obj.title != pub.title) obj.title = pub.title
                        if (obj.titleImageMediaUrl != pub.titleImageMediaUrl) obj.titleImageMediaUrl =
                            pub.titleImageMediaUrl
                        if (obj.urlExt != pub.urlExt) obj.urlExt = pub.urlExt
                    }
                } else {
                    // No stored entry has this pubId, so the publication is inserted as a new
                    // managed object.
                    copyToRealm(pub, updatePolicy = UpdatePolicy.ALL)
                    println(pub.pubId)
                }
            }
        }
    }

    override fun getAllItemsAsFlow(): Flow<List<PubDataBase>> {
        return realm.query<PubDataBase>()
            .sort("date", Sort.DESCENDING)
            .asFlow()
            .map {
                // Each change event is reduced to its result list, which keeps the date-descending
                // order.
                it.list
            }
    }

}
