/*
 * Converts a page of likes between the PageOfLikesItem model and a Realm-stored form, mapping
 * links and each like through toDataBase.
 */
package ru.albevik.platformsuai.database.news

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import org.mongodb.kbson.ObjectId
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey

import ru.albevik.platformsuai.data.news.PageOfLikesItem
import ru.albevik.platformsuai.data.news.SelfContext
import ru.albevik.platformsuai.database.LinksDataBase

class PageOfLikesItemDataBase(
    @PrimaryKey var id: ObjectId = ObjectId(),
    var links: LinksDataBase? = LinksDataBase(),
    var count: Int,
    var results: RealmList<LikesItemDataBase>,
    @Ignore var selfContext: SelfContext
) : RealmObject {
    /**
     * Realm builds instances through this no-argument form: zero count, empty results,
     * SelfContext(false).
     */
    constructor() : this(ObjectId(), LinksDataBase(), 0, realmListOf(), SelfContext(false))

    constructor(pageOfLikesItem: PageOfLikesItem) : this(
        ObjectId(),
        pageOfLikesItem.links.toDataBase(),
        pageOfLikesItem.count,
        pageOfLikesItem.likes.map { it.toDataBase() }.toRealmList(),
        pageOfLikesItem.selfContext
    )

    fun fromDataBase() = PageOfLikesItem(this)
}
