/*
 * Holds a NewsView per Int key and writes into its HashMap in place. The setters return a new
 * wrapper over the same map with a new random id.
 */
package ru.albevik.platformsuai.data.news

import kotlin.random.Random

data class NewsViews(val views: HashMap<Int,NewsView> = hashMapOf(),private val id:Int = Random.nextInt()) {
    fun updateValue(idNew: Int, newValue: NewsView): NewsViews {
        var boolean = false
        // The map is written either way. The method returns this only when the stored value
        // already equals newValue.
        if (views[idNew]==null || views[idNew] != newValue){
            boolean = true
        }
        views[idNew] = newValue
        return if (boolean){
            NewsViews(views)
        }else this
    }
    fun setValues(values: Map<Int, NewsView>): NewsViews {
        for (value in values) {
            views[value.key] = value.value
        }
        return NewsViews(views)
    }
    fun containsKey(idNew: Int): Boolean {
        return views.containsKey(idNew)
    }
    fun setValue(idNew: Int, newValue: NewsView): NewsViews {
        views[idNew] = newValue
        return NewsViews(views)
    }
}
