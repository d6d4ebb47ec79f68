/*
 * Holds the three required navigation arguments of the news detail screen and converts them to and
 * from a Bundle and a SavedStateHandle. Both conversions use the same key strings, including the
 * spelling "typeResourse", so a round trip through either form gives an equal object. The
 * from-methods throw IllegalArgumentException when a key is absent. typeResourse is also rejected
 * when its stored value is null, and in a SavedStateHandle so are the two ints.
 */
package ru.albevik.platformsuai.android.ui.main.detailnews

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DetailNewsFragmentArgs(
    val typeResourse: String,
    val newsId: Int,
    val mediaNewsId: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("typeResourse", this.typeResourse)
        result.putInt("newsId", this.newsId)
        result.putInt("mediaNewsId", this.mediaNewsId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("typeResourse", this.typeResourse)
        result.set("newsId", this.newsId)
        result.set("mediaNewsId", this.mediaNewsId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailNewsFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read back.
            bundle.classLoader = DetailNewsFragmentArgs::class.java.classLoader
            val __typeResourse : String?
            if (bundle.containsKey("typeResourse")) {
                // Checking containsKey first lets a missing key and a key stored with a null value
                // raise different messages.
                __typeResourse = bundle.getString("typeResourse")
                if (__typeResourse == null) {
                    throw IllegalArgumentException("Argument \"typeResourse\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"typeResourse\" is missing and does not have an android:defaultValue")
            }
            val __newsId : Int
            if (bundle.containsKey("newsId")) {
                // getInt yields 0 if the key holds a value that is not an Int, so only a missing
                // key is rejected here.
                __newsId = bundle.getInt("newsId")
            } else {
                throw IllegalArgumentException("Required argument \"newsId\" is missing and does not have an android:defaultValue")
            }
            val __mediaNewsId : Int
            if (bundle.containsKey("mediaNewsId")) {
                __mediaNewsId = bundle.getInt("mediaNewsId")
            } else {
                throw IllegalArgumentException("Required argument \"mediaNewsId\" is missing and does not have an android:defaultValue")
            }
            return DetailNewsFragmentArgs(__typeResourse, __newsId, __mediaNewsId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DetailNewsFragmentArgs {
            val __typeResourse : String?
            if (savedStateHandle.contains("typeResourse")) {
                // The indexed get returns null both for an absent key and for a stored null, which
                // is why contains is checked first.
                __typeResourse = savedStateHandle["typeResourse"]
                if (__typeResourse == null) {
                    throw IllegalArgumentException("Argument \"typeResourse\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"typeResourse\" is missing and does not have an android:defaultValue")
            }
            // Nullable here, unlike in fromBundle, because a SavedStateHandle can hold a null
            // under the key. That null is rejected below.
            val __newsId : Int?
            if (savedStateHandle.contains("newsId")) {
                __newsId = savedStateHandle["newsId"]
                if (__newsId == null) {
                    throw IllegalArgumentException("Argument \"newsId\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"newsId\" is missing and does not have an android:defaultValue")
            }
            val __mediaNewsId : Int?
            if (savedStateHandle.contains("mediaNewsId")) {
                __mediaNewsId = savedStateHandle["mediaNewsId"]
                if (__mediaNewsId == null) {
                    throw IllegalArgumentException("Argument \"mediaNewsId\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mediaNewsId\" is missing and does not have an android:defaultValue")
            }
            // After the null checks above, all three locals are smart-cast to non-null types for
            // the constructor.
            return DetailNewsFragmentArgs(__typeResourse, __newsId, __mediaNewsId)
        }
    }
}
