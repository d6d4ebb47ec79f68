/*
 * Builds the navigation action from the bookmarks screen to the news detail screen. The companion
 * factory is the only way to create it, because the outer class has a private constructor. The
 * action packs its three values into a `Bundle` under keys that match the property names.
 */
package ru.albevik.platformsuai.android.ui.main.bookmarks

import android.os.Bundle
import androidx.navigation.NavDirections
import ru.albevik.platformsuai.android.R

class BookmarksFragmentDirections private constructor() {

    companion object {

        fun actionBookmarksFragmentToDetailNewsFragment(

            typeResourse: String,

            newsId: Int,

            mediaNewsId: Int,

        ): NavDirections = ActionBookmarksFragmentToDetailNewsFragment(
            typeResourse = typeResourse,
            newsId = newsId,
            mediaNewsId = mediaNewsId
        )

    }

    data class ActionBookmarksFragmentToDetailNewsFragment(

        val typeResourse: String,

        val newsId: Int,

        val mediaNewsId: Int,

    ) : NavDirections {

        override val actionId: Int = R.id.action_bookmarksFragment_to_detailNewsFragment

        /**
         * A new `Bundle` is built on every read of `arguments`, and it uses the same key spelling
         * as the properties, including "typeResourse".
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("typeResourse", this.typeResourse)
                result.putInt("newsId", this.newsId)
                result.putInt("mediaNewsId", this.mediaNewsId)
                return result
            }
    }
}
