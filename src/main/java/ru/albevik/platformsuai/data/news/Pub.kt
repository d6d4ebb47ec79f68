/*
 * Holds one news publication as a serializable model that moves between the network form and the
 * stored PubDataBase record. The secondary constructor rebuilds it from a stored record by mapping
 * each stored child through fromDataBase, and toDataBase goes the other way.
 */
package ru.albevik.platformsuai.data.news

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.PagingItem
import ru.albevik.platformsuai.data.news.tags.Category
import ru.albevik.platformsuai.data.news.tags.Node
import ru.albevik.platformsuai.data.news.tags.Tag
import ru.albevik.platformsuai.data.news.tags.Target
import ru.albevik.platformsuai.database.news.PubDataBase

/**
 * Keywords, props, the like and view holders, the four tag lists and isFavorite have defaults, so
 * decoded input may leave them out.
 */
@Serializable
data class Pub(
    var pubId: Int,
    var date: String,
    var title: String,
    var `abstract`: String,
    var content: String?,
    var mediaCatalog: Int,
    var titleImageMediaUrl: String,
    var keywords: String = "",
    var urlExt: String,
    var props: String = "",
    var authorDate: String,
    var authorUserPtr: Int,
    var likePagination: PageOfLikesItem = PageOfLikesItem(),
    var ListLikes: MutableList<LikeItem> = ArrayList(),
    var PagesOfLikes: MutableList<PageOfLikesItem> = ArrayList(),
    var Views: NewsView = NewsView(),
    var categories: List<Category> = emptyList(),
    var nodes: List<Node> = emptyList(),
    var tags: List<Tag> = emptyList(),
    var targets: List<Target> = emptyList(),
    var isFavorite: IsFavorite = IsFavorite()
) : PagingItem {
    /**
     * A null likePagination or views becomes an empty object, and isFavorite is never read from
     * the stored record: it always starts as a new IsFavorite().
     */
    constructor(pub: PubDataBase) : this(
        pub.pubId,
        pub.date,
        pub.title,
        pub.abstract,
        pub.content,
        pub.mediaCatalog,
        pub.titleImageMediaUrl,
        pub.keywords,
        pub.urlExt,
        pub.props,
        pub.authorDate,
        pub.authorUserPtr,
        pub.likePagination?.fromDataBase() ?: PageOfLikesItem(),
        pub.listLikes.map { it.fromDataBase() }.toMutableList(),
        pub.pagesOfLikes.map { it.fromDataBase() }.toMutableList(),
        pub.views?.fromDataBase() ?: NewsView(),
        pub.listCategories.map { it.fromDataBase() },
        pub.listNodes.map { it.fromDataBase() },
        pub.listTags.map { it.fromDataBase() },
        pub.listTargets.map { it.fromDataBase() },
        IsFavorite()
    )

    /**
     * The PubDataBase constructor that takes this object does all of the conversion.
     */
    fun toDataBase(): PubDataBase = PubDataBase(this)
}
