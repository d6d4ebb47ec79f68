/*
 * Deserializes a paged publications response and merges later pages into it through plus, which
 * changes the receiver's fields in place and returns either the receiver or the incoming data.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PublicationsData(
    @SerialName("Items")
    var publications: List<Publication>,
    var currentPageNumber: Int,
    var numItemsPerPage: Int,
    var totalCount: Int,
) {
    val pageNextLink: Int
        get() = currentPageNumber + 1

    operator fun plus(responseData: PublicationsData?): PublicationsData {
        // A null response or a changed totalCount counts as a different list, which replaces the
        // stored one only while page 1 is held.
        if (responseData?.totalCount != totalCount) {
            if (responseData != null && currentPageNumber == 1) {
                publications = responseData.publications
                currentPageNumber = responseData.currentPageNumber
                numItemsPerPage = responseData.numItemsPerPage
                totalCount = responseData.totalCount
                return responseData
            }
            return this
        }
        // Only the next page is appended, so while page 2 is held, page 3 is merged and a repeated
        // page 2 is ignored.
        if (currentPageNumber + 1 == responseData.currentPageNumber) {
            publications = (publications + responseData.publications).distinctBy { it.id }
            currentPageNumber = responseData.currentPageNumber
            totalCount = responseData.totalCount
        }
        return this
    }
}
