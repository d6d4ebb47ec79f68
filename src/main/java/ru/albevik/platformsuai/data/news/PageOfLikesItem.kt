/*
 * Holds one page of likes decoded from JSON, merges following pages into it and converts to and
 * from the database form. Both the page-number getter and plus read the number after "page=" in
 * the next link; plus changes this instance in place.
 */
package ru.albevik.platformsuai.data.news

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.Links
import ru.albevik.platformsuai.database.news.PageOfLikesItemDataBase
import kotlin.random.Random

@Serializable
data class PageOfLikesItem(
    var links: Links = Links(),
    var count: Int = 0,
    @SerialName("results")
    var likes: MutableList<LikeItem> = mutableListOf(),
    @SerialName("context")
    var selfContext: SelfContext = SelfContext(false),
    var id: Int = Random.nextInt()
) {
    /**
     * Number after "page=" in the next link, for example "?page=3&size=10" gives 3; -1 when the
     * link is missing or not a number.
     */
    val pageNextLink: Int
        get() {
            return try {
                val pageNumber = "page=([^&]*)".toRegex()
                println(links.next)
                pageNumber.find(links.next ?: "")?.value?.replace("page=", "")?.toInt() ?: -1
            } catch (e: Exception) {
                -1
            }
        }

    // Appends the following page when it continues this one; a first page replaces the content instead.
    operator fun plus(pageOfLikesItem: PageOfLikesItem?): PageOfLikesItem {
        // Pages merge only when their totals match; otherwise only a page without a previous link
        // is taken over.
        if (pageOfLikesItem != null && pageOfLikesItem.count == this.count) {
            val pageNumber = "page=([^&]*)".toRegex()
            val nowNumber =
                pageNumber.find(this.links.next ?: "")?.value?.replace("page=", "")?.toInt()
            // The incoming next page minus one is that page's own number: next "page=4" gives 3,
            // matching this page's next "page=3".
            val newNumber =
                pageNumber.find(pageOfLikesItem.links.next ?: "")?.value?.replace(
                    "page=",
                    ""
                )?.toInt()?.plus(
                    -1
                ) ?: -1
            // A last page, with no next link, is always accepted.
            if ((nowNumber != null && newNumber == nowNumber) || pageOfLikesItem.links.next == null) {
                this.links.next = pageOfLikesItem.links.next
                // Drops duplicate likes by user id, keeping the earlier one.
                this.likes = (this.likes + pageOfLikesItem.likes).distinctBy { it.user?.user_id }
                        as MutableList<LikeItem>
                this.selfContext = pageOfLikesItem.selfContext
            }
        } else if (pageOfLikesItem != null && pageOfLikesItem.links.previous == null) {
            links = pageOfLikesItem.links
            likes = pageOfLikesItem.likes
            count = pageOfLikesItem.count
            selfContext = pageOfLikesItem.selfContext
            return pageOfLikesItem;
        }
        return this
    }

    /**
     * The id is not read from the database entry, so each conversion gets a new random id.
     */
    constructor(pageOfLikesItem: PageOfLikesItemDataBase) :
            this(
                pageOfLikesItem.links?.fromDataBase() ?: Links(),
                pageOfLikesItem.count,
                pageOfLikesItem.results.map { it.fromDataBase() }.toMutableList(),
                pageOfLikesItem.selfContext
            )

    fun toDataBase() = PageOfLikesItemDataBase(this)
}
