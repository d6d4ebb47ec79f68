/*
 * Stores a news post in Realm. The Pub constructor copies each field of a received post and
 * converts its nested likes, like pages, views, categories, nodes, tags and targets into their
 * Realm types. fromDataBase turns a stored object back into a Pub.
 */
package ru.albevik.platformsuai.database.news

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import ru.albevik.platformsuai.data.news.Pub

/**
 * A news post as stored by NewsDao and BookmarksDao; Pub(pub: PubDataBase) reads it back.
 */
class PubDataBase : RealmObject {
    /**
     * The post's id is the primary key, so two posts with the same pubId map to one stored record.
     */
    @PrimaryKey
    var pubId: Int = 0
    var date: String = ""
    var title: String = ""
    var abstract: String = ""
    var content: String? = null
    var mediaCatalog: Int = 0
    var titleImageMediaUrl: String = ""
    var keywords: String = ""
    var urlExt: String = ""
    var props: String = ""
    var authorDate: String = ""
    var authorUserPtr: Int = 0
    var likePagination: PageOfLikesItemDataBase? = null
    var listLikes: RealmList<LikesItemDataBase> = realmListOf()
    var pagesOfLikes: RealmList<PageOfLikesItemDataBase> = realmListOf()
    var views: NewsViewDataBase? = null
    var listCategories: RealmList<CategoryDataBase> = realmListOf()
    var listNodes: RealmList<NodeDataBase> = realmListOf()
    var listTags: RealmList<TagDataBase> = realmListOf()
    var listTargets: RealmList<TargetDataBase> = realmListOf()

    /**
     * Realm needs this empty constructor to create the objects it reads back.
     */
    constructor()

    /**
     * Each list is rebuilt with map and toRealmList into new Realm objects, so the Pub's own list
     * items are not stored as they are.
     */
    constructor(pub: Pub) {
        pubId = pub.pubId
        date = pub.date
        title = pub.title
        abstract = pub.abstract
        content = pub.content
        mediaCatalog = pub.mediaCatalog
        titleImageMediaUrl = pub.titleImageMediaUrl
        keywords = pub.keywords
        urlExt = pub.urlExt
        props = pub.props
        authorDate = pub.authorDate
        authorUserPtr = pub.authorUserPtr
        likePagination = pub.likePagination.toDataBase()
        listLikes = pub.ListLikes.map { it.toDataBase() }.toRealmList()
        pagesOfLikes = pub.PagesOfLikes.map { it.toDataBase() }.toRealmList()
        views = pub.Views.toDataBase()
        listCategories = pub.categories.map { CategoryDataBase(it) }.toRealmList()
        listNodes = pub.nodes.map { NodeDataBase(it) }.toRealmList()
        listTags = pub.tags.map { TagDataBase(it) }.toRealmList()
        listTargets = pub.targets.map { TargetDataBase(it) }.toRealmList()
    }

    fun fromDataBase(): Pub = Pub(this)
}
