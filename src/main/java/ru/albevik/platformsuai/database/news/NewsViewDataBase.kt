package ru.albevik.platformsuai.database.news

import io.realm.kotlin.types.RealmObject
import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.news.NewsView

@Serializable
open class NewsViewDataBase(var count: Int = 0) : RealmObject {
    constructor() : this(0)

    /**
     * Builds a storable copy from a NewsView, keeping only its count.
     */
    constructor(newsView: NewsView) : this(newsView.count)

    fun fromDataBase(): NewsView {
        return NewsView(this)
    }

    // K2: the serialization and Realm plugins would each generate the companion otherwise
    companion object {}
}
