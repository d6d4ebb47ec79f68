/*
 * Carries the three navigation arguments for the classroom detail screen (a classroom id, a
 * building id and a floor number) and converts them to and from a Bundle or a SavedStateHandle.
 * The to-methods write each value under a fixed string key, and the companion's from-methods read
 * the same keys back, so a key renamed in one place must be renamed in all four. Both readers
 * treat every argument as required. They check in the order classroom id, building id, floor, and
 * throw IllegalArgumentException on the first one that is absent or null.
 */
package ru.albevik.platformsuai.android.ui.main.detailclassroom

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DetailClassRoomFragmentArgs(val chooseClassRoomId: String, val buildingId: String, val floor: Int) :
    NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("chooseClassRoomId", this.chooseClassRoomId)
        result.putString("buildingId", this.buildingId)
        result.putInt("floor", this.floor)
        return result
    }

    /**
     * Each value is stored under the same key the Bundle path uses, so fromSavedStateHandle can
     * read it back by that name.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("chooseClassRoomId", this.chooseClassRoomId)
        result.set("buildingId", this.buildingId)
        result.set("floor", this.floor)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailClassRoomFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.setClassLoader(DetailClassRoomFragmentArgs::class.java.classLoader)
            val chooseClassRoomId: String
            // containsKey is tested first, so a missing key and a key stored with null get
            // different error messages; either way the string must end up non-null.
            if (bundle.containsKey("chooseClassRoomId")) {
                chooseClassRoomId = bundle.getString("chooseClassRoomId")
                    ?: throw IllegalArgumentException("Argument \"chooseClassRoomId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"chooseClassRoomId\" is missing and does not have an android:defaultValue")
            }

            val buildingId: String
            if (bundle.containsKey("buildingId")) {
                buildingId = bundle.getString("buildingId")
                    ?: throw IllegalArgumentException("Argument \"buildingId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"buildingId\" is missing and does not have an android:defaultValue")
            }

            // Only the presence of floor is tested here, because getInt yields a primitive Int and
            // so has nothing null to reject.
            return if (bundle.containsKey("floor")) DetailClassRoomFragmentArgs(
                chooseClassRoomId,
                buildingId,
                bundle.getInt("floor")
            ) else throw IllegalArgumentException("Required argument \"floor\" is missing and does not have an android:defaultValue")
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DetailClassRoomFragmentArgs {
            val chooseClassRoomId: String
            if (savedStateHandle.contains("chooseClassRoomId")) {
                chooseClassRoomId = savedStateHandle.get<String>("chooseClassRoomId")
                    ?: throw IllegalArgumentException("Argument \"chooseClassRoomId\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"chooseClassRoomId\" is missing and does not have an android:defaultValue")
            }

            val buildingId: String
            if (savedStateHandle.contains("buildingId")) {
                buildingId = savedStateHandle.get<String>("buildingId")
                    ?: throw IllegalArgumentException("Argument \"buildingId\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"buildingId\" is missing and does not have an android:defaultValue")
            }

            return if (savedStateHandle.contains("floor")) {
                // Unlike the Bundle path, the handle returns a nullable Int, so a floor stored as
                // null is rejected explicitly.
                val floor = savedStateHandle.get<Int>("floor")
                DetailClassRoomFragmentArgs(
                    chooseClassRoomId,
                    buildingId,
                    floor ?: throw IllegalArgumentException("Argument \"floor\" of type integer does not support null values")
                )
            } else throw IllegalArgumentException("Required argument \"floor\" is missing and does not have an android:defaultValue")
        }
    }
}
