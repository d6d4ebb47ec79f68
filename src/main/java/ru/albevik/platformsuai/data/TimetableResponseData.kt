/*
 * Holds a paged timetable reply and merges later replies into it with plus: a reply with the same
 * count adds its results, while one with a different count replaces the contents.
 */
package ru.albevik.platformsuai.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.random.Random

@Serializable
data class TimetableResponseData<T>(
    @SerialName("links")
    var links: TimetableLinks = TimetableLinks(),

    @SerialName("count")
    var count: Int = 0,

    @SerialName("results")
    var results: List<T> = listOf(),

    private var id: Int = Random.nextInt()
) {
    operator fun plus(responseData: TimetableResponseData<T>?):TimetableResponseData<T> {
        if(responseData!=null && responseData.count==count){
            this.links=responseData.links
            // Same count means the same list continues, so results are appended without
            // duplicates, e.g. [a, b] plus [b, c] gives [a, b, c].
            this.results=this.results.plus(responseData.results).distinct()
            this.count=responseData.count
        }
        else if(responseData!=null){
            this.links=responseData.links
            this.results=responseData.results
            this.count=responseData.count
            this.id=Random.nextInt()
            responseData.id=Random.nextInt()
            // This returns the argument, not this, even though this was also overwritten.
            return responseData

        }

        // id is in the primary constructor, so a fresh random id makes the result unequal to
        // earlier equal instances.
        this.id=Random.nextInt()
        return this
    }
}
