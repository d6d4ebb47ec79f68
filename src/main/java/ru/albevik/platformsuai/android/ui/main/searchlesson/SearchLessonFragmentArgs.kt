/*
 * Converts the screen's single optional argument, an ItemSpinner stored under the key "filter",
 * between a typed object and either a Bundle or a SavedStateHandle. The write methods check at
 * runtime whether ItemSpinner implements Parcelable or Serializable and store it through the
 * matching path. The read methods in the companion fall back to a null filter when the key is
 * absent.
 */
package ru.albevik.platformsuai.android.ui.main.searchlesson

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import pl.peltatro.searchablespinner.ItemSpinner

data class SearchLessonFragmentArgs(
    val filter: ItemSpinner? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is stored as
        // Parcelable. If it implements neither, nothing is written, and fromBundle later reads the
        // missing key as null.
        if (Parcelable::class.java.isAssignableFrom(ItemSpinner::class.java)) {
            result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ItemSpinner::class.java)) {
            result.putSerializable("filter", this.filter as Serializable?)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ItemSpinner::class.java)) {
            result.set("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ItemSpinner::class.java)) {
            result.set("filter", this.filter as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchLessonFragmentArgs {
            // The bundle's class loader is set before reading so that it can rebuild ItemSpinner
            // objects from the app's own classes.
            bundle.classLoader = SearchLessonFragmentArgs::class.java.classLoader
            val __filter : ItemSpinner?
            if (bundle.containsKey("filter")) {
                if (Parcelable::class.java.isAssignableFrom(ItemSpinner::class.java) ||
                        Serializable::class.java.isAssignableFrom(ItemSpinner::class.java)) {
                    // A null stored under the key stays null after the nullable cast.
                    __filter = bundle.get("filter") as ItemSpinner?
                } else {
                    // This is reached only when the key exists but ItemSpinner can be neither
                    // parcelled nor serialized.
                    throw UnsupportedOperationException(ItemSpinner::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __filter = null
            }
            return SearchLessonFragmentArgs(__filter)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SearchLessonFragmentArgs {
            val __filter : ItemSpinner?
            if (savedStateHandle.contains("filter")) {
                if (Parcelable::class.java.isAssignableFrom(ItemSpinner::class.java) ||
                        Serializable::class.java.isAssignableFrom(ItemSpinner::class.java)) {
                    // This mirrors fromBundle, with the value read from the handle's map without
                    // casting.
                    __filter = savedStateHandle.get<ItemSpinner?>("filter")
                } else {
                    throw UnsupportedOperationException(ItemSpinner::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __filter = null
            }
            return SearchLessonFragmentArgs(__filter)
        }
    }
}
