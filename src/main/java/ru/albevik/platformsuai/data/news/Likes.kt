/*
 * Holds pages of like items keyed by an Int. Every mutator edits the shared HashMap in place. It
 * then returns a new Likes over that same map with a fresh random id, so the result normally
 * differs from the old instance.
 */
package ru.albevik.platformsuai.data.news

import kotlin.random.Random

data class Likes(val likes: HashMap<Int,PageOfLikesItem> = HashMap(),private val id:Int = Random.nextInt()){
    fun containsKey(idNew: Int): Boolean {
        return likes.containsKey(idNew)
    }

    fun setValues(values: Map<Int, PageOfLikesItem>): Likes {
        for (value in values) {
            likes[value.key] = value.value
        }
        return Likes(likes)
    }
    /**
     * Only keys already present are merged with plus; values for unknown keys are ignored.
     */
    fun updateValues(values: Map<Int, PageOfLikesItem>): Likes {
        for (value in values) {
            if (likes[value.key] != null) {
                likes[value.key] = likes[value.key]!!.plus(value.value)
            }
        }
        return Likes(likes)
    }
    fun setValue(idNew: Int, newValue: PageOfLikesItem): Likes {
        likes[idNew] = newValue
        return Likes(likes)
    }
    fun updateValue(idNew: Int, newValue: PageOfLikesItem): Likes {
        if (likes[idNew] != null) {
            // The merged page also gets a new random id.
            likes[idNew] = likes[idNew]!!.plus(newValue).copy(id = Random.nextInt())
        }
        return Likes(likes)
    }
}
