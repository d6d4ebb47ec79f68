/*
 * Carries the one integer argument newsId for the like-list screen between navigation and the
 * fragment, writing it into a Bundle or a SavedStateHandle under the key "newsId" and rebuilding
 * the args from either. Both readers throw IllegalArgumentException when the key is absent, since
 * the argument has no default.
 */
package ru.albevik.platformsuai.android.ui.main.likelist

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class LikeListFragmentArgs(
    val newsId: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("newsId", this.newsId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("newsId", this.newsId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LikeListFragmentArgs {
            bundle.classLoader = LikeListFragmentArgs::class.java.classLoader
            val __newsId : Int
            // An Int read from a Bundle cannot be null, so only the missing key needs a check
            // here.
            if (bundle.containsKey("newsId")) {
                __newsId = bundle.getInt("newsId")
            } else {
                throw IllegalArgumentException("Required argument \"newsId\" is missing and does not have an android:defaultValue")
            }
            return LikeListFragmentArgs(__newsId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            LikeListFragmentArgs {
            val __newsId : Int?
            if (savedStateHandle.contains("newsId")) {
                __newsId = savedStateHandle["newsId"]
                // The handle holds boxed values, so a key that is present can still map to null,
                // which is rejected.
                if (__newsId == null) {
                    throw IllegalArgumentException("Argument \"newsId\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"newsId\" is missing and does not have an android:defaultValue")
            }
            return LikeListFragmentArgs(__newsId)
        }
    }
}
