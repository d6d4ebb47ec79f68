/*
 * Collects teacher posts in one shared set and caches, per teacher id, the list of posts looked up
 * from a list of post ids. addPostTeachers grows the set and returns a new wrapper around the same
 * set and map with a fresh random id. getPostsTeachers answers from the cache when it holds a
 * non-empty list. Otherwise it resolves the ids against the set, merges duplicates through
 * groupPositions and stores the result.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlin.random.Random

data class PostsTeachers(
    val postTeachers: MutableSet<PostTeacher> = mutableSetOf(),
    val mapTeachersPosts: HashMap<Int, List<PostTeacher>> = hashMapOf(),
    val id: Int = Random.nextInt()
) {

    // Merges posts with the same position and subunit, summing their rates
    private fun groupPositions(list: List<PostTeacher>): List<PostTeacher> {
        val resultList = mutableListOf<PostTeacher>()
        list.forEach {
            val finedPost = resultList.find { post ->
                post.position.id == it.position.id && post.subunit.id == it.subunit.id
            }
            if (finedPost != null) {
                // A null rate counts as 0.00001, so a merged rate is never null: null plus 0.5
                // gives 0.50001. The merge changes the first matching object in place, and that
                // object is also held in postTeachers.
                var rate = finedPost.rate ?: 0.00001
                val addedRate = it.rate ?: 0.00001
                rate += addedRate
                finedPost.rate = rate
            } else {
                resultList += it
            }
        }
        return resultList
    }

    fun addPostTeachers(newPostsTeachers: List<PostTeacher>): PostsTeachers {
        postTeachers.addAll(newPostsTeachers)
        // The copy shares this set and map, so it differs from this instance only by its new
        // random id.
        return PostsTeachers(
            postTeachers = postTeachers,
            mapTeachersPosts = mapTeachersPosts
        )
    }

    fun getPostsTeachers(teacherId: Int, postsId: List<Int>): List<PostTeacher> {
        // A cached empty list counts as a miss and is rebuilt.
        return if (mapTeachersPosts.containsKey(teacherId) && mapTeachersPosts[teacherId]?.isEmpty() != true) {
            mapTeachersPosts[teacherId] ?: emptyList()
        } else {
            val list = mutableListOf<PostTeacher>()
            // Ids with no matching post are skipped, and the list keeps the order of postsId.
            postsId.forEach { postId ->
                val postTeacher = postTeachers.find { it.id == postId }
                if (postTeacher != null) {
                    list += postTeacher
                }
            }
            mapTeachersPosts[teacherId] = groupPositions(list)
            mapTeachersPosts[teacherId] ?: emptyList()
        }
    }
}
