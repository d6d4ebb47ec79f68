/*
 * Carries the required string argument link between navigation and its fragment, writing it into a
 * Bundle or a SavedStateHandle under the key "link" and rebuilding the args from either. Reading
 * throws IllegalArgumentException both when the key is absent and when it is present but holds
 * null, so a built LinkFragmentArgs always has a non-null link.
 */
package ru.albevik.platformsuai.android.ui.main.link

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class LinkFragmentArgs(
    val link: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("link", this.link)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("link", this.link)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LinkFragmentArgs {
            // Points unparcelling at this class's loader before any value is read from the bundle.
            bundle.classLoader = LinkFragmentArgs::class.java.classLoader
            val __link : String?
            if (bundle.containsKey("link")) {
                __link = bundle.getString("link")
                // getString yields null for a key stored with a null value, which the non-null
                // link field cannot hold.
                if (__link == null) {
                    throw IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"link\" is missing and does not have an android:defaultValue")
            }
            return LinkFragmentArgs(__link)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LinkFragmentArgs {
            val __link : String?
            if (savedStateHandle.contains("link")) {
                __link = savedStateHandle["link"]
                if (__link == null) {
                    throw IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"link\" is missing and does not have an android:defaultValue")
            }
            return LinkFragmentArgs(__link)
        }
    }
}
