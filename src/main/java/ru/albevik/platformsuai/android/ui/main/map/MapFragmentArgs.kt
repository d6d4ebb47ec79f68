/*
 * Carries the map screen's two string arguments, name and link, and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "name" and "link". Each companion reader undoes its
 * matching writer, so a value written by toBundle and read back with fromBundle gives an equal
 * instance. Both readers throw IllegalArgumentException when a key is absent or holds null, so
 * neither field can be null after reading.
 */
package ru.albevik.platformsuai.android.ui.main.map

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MapFragmentArgs(
    val name: String,
    val link: String
) : NavArgs {
    /**
     * The keys written here must match the ones fromBundle looks for, or reading the bundle back
     * throws.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("name", this.name)
        result.putString("link", this.link)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("name", this.name)
        result.set("link", this.link)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MapFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = MapFragmentArgs::class.java.classLoader
            val name: String
            // containsKey tells an absent key apart from a key mapped to null, and each case gets
            // its own error message.
            if (bundle.containsKey("name")) {
                name = bundle.getString("name")
                    ?: throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
            }

            val link: String
            if (bundle.containsKey("link")) {
                link = bundle.getString("link")
                    ?: throw IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"link\" is missing and does not have an android:defaultValue")
            }

            // Only reached when both strings were found and are non-null.
            return MapFragmentArgs(name, link)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MapFragmentArgs {
            val name: String
            // Same absent-versus-null check as fromBundle, applied to the saved state keys.
            if (savedStateHandle.contains("name")) {
                name = savedStateHandle.get<String>("name")
                    ?: throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
            }

            val link: String
            if (savedStateHandle.contains("link")) {
                link = savedStateHandle.get<String>("link")
                    ?: throw IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"link\" is missing and does not have an android:defaultValue")
            }

            return MapFragmentArgs(name, link)
        }
    }
}
