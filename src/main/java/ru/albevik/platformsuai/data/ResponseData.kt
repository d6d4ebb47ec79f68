/*
 * Holds a serializable paged response; plus merges a following page into it in place when the
 * counts match, and otherwise copies the other response over.
 */
package ru.albevik.platformsuai.data

import kotlinx.serialization.Serializable

@Serializable
open class ResponseData<T>(
    open var links: Links = Links(),
    open var count: Int = 0,
    open var results: List<T> = emptyList<T>()
) {
    val pageNextLink: Int get() {
        return try {
            // Gives the number after page= in links.next, e.g. page=3&x=1 gives 3; a missing link
            // or a non-number gives -1.
            Regex("page=([^&]*)").find(links.next ?: "")?.value?.replace("page=", "")?.toInt() ?: -1
        } catch (e: Exception) {
            -1
        }
    }
    operator fun plus(responseData: ResponseData<T>?): ResponseData<T> {
        if (responseData?.count == count){
            val p1 = Regex("page=([^&]*)").find(links.next ?: "")?.value?.replace("page=", "")?.toInt()
            // The other response's next page minus one equals p1 only when it is the page right
            // after this one.
            val p2 = Regex("page=([^&]*)").find(responseData.links.next ?: "")?.value?.replace("page=", "")?.toInt()?.minus(1) ?: -1
            if (p1==p2 || responseData.links.next==null) {
                links = responseData.links
                results = (results + responseData.results).distinct()
                count = responseData.count
            }
        }else if (responseData!=null){
            links = responseData.links
            results = responseData.results
            count = responseData.count
            return responseData
        }
        return this
    }
}
