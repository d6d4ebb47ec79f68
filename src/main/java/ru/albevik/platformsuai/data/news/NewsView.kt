/*
 * Serializable view counter, zero by default, converted to and from NewsViewDataBase.
 */
package ru.albevik.platformsuai.data.news

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.database.news.NewsViewDataBase

@Serializable
data class NewsView (var count: Int = 0){
    constructor(newsView: NewsViewDataBase) : this(
        count = newsView.count
    )
   fun toDataBase() = NewsViewDataBase(this)
}
