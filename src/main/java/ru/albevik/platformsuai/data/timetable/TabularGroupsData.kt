package ru.albevik.platformsuai.data.timetable

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.Links
import ru.albevik.platformsuai.database.timetable.TabularGroupsDataBase

@Serializable
data class TabularGroupsData(
    var links: Links = Links(),
    var count: Int = 0,
    var results: List<Group> = listOf()
) {
    constructor(tabularGroupsDataBase: TabularGroupsDataBase) : this(
        links = tabularGroupsDataBase.links?.fromDataBase() ?: Links(),
        count = tabularGroupsDataBase.count,
        results = tabularGroupsDataBase.results.map { it.fromDataBase() },
    )

    /**
     * "page=3&size=20" gives 3; -1 when there is no next link or the value isn't a number.
     */
    val pageNextLink: Int
        get() {
            return try {
                Regex("page=([^&]*)")
                    .find(links.next ?: "")
                    ?.value
                    ?.replace("page=", "")
                    ?.toInt() ?: -1
            } catch (_: Exception) {
                -1
            }
        }

    // Appends the next page in place when it follows the current one; a first page replaces the contents.
    fun plus(other: TabularGroupsData?): TabularGroupsData = if (other != null && other.count == count) {
        val currentLinkPage = Regex("page=([^&]*)")
            .find(links.next ?: "")
            ?.value
            ?.replace("page=", "")
            ?.toInt()
        val loadedLinkPage = Regex("page=([^&]*)")
            .find(other.links.next ?: "")
            ?.value
            ?.replace("page=", "")
            ?.toInt()
        // Other's next page minus one is the page other holds: next page=4 means it carries page
        // 3, which must equal our next page.
        val pagePrev = loadedLinkPage?.minus(1) ?: -1

        // Only appended while we still have a next link; a page with no next link is taken as the
        // last one, otherwise it must be the page our next link points to.
        if (currentLinkPage != null && (pagePrev == currentLinkPage || other.links.next == null)) {
            links.next = other.links.next
            results = this.results + other.results
        }
        this
    } else if (other != null && other.links.previous == null) {
        links = other.links
        results = other.results
        count = other.count
        other
    } else {
        this
    }

    fun toDataBase() = TabularGroupsDataBase(this)
}
