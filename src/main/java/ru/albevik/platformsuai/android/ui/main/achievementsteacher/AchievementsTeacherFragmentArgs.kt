/*
 * Carries the single integer `siteId` navigation argument for the teacher achievements screen. It
 * can be read from a `Bundle` or a `SavedStateHandle`, or written back to either one, always under
 * the key "siteId". Both readers reject a missing key instead of falling back to a default.
 */
package ru.albevik.platformsuai.android.ui.main.achievementsteacher

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class AchievementsTeacherFragmentArgs (
    val siteId: Int,
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): AchievementsTeacherFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = AchievementsTeacherFragmentArgs::class.java.classLoader
            if (bundle.containsKey("siteId").not()) {
                throw IllegalArgumentException("Required argument \"siteId\" is missing and does not have an android:defaultValue")
            } else {
                // The key has already been checked, so `getInt` reads the stored value here rather
                // than falling back to 0.
                return AchievementsTeacherFragmentArgs(siteId = bundle.getInt("siteId"))
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AchievementsTeacherFragmentArgs {
            // An absent key and a key stored with a null value are two separate cases, and each
            // throws its own message.
            return if (!savedStateHandle.contains("siteId")) {
                throw IllegalArgumentException("Required argument \"siteId\" is missing and does not have an android:defaultValue")
            } else {
                val siteId: Int? = savedStateHandle["siteId"]
                if (siteId == null) {
                    throw IllegalArgumentException("Argument \"siteId\" of type integer does not support null values")
                }
                AchievementsTeacherFragmentArgs(siteId = siteId)
            }
        }
    }

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("siteId", this.siteId)
        return result
    }

    /**
     * The result writes the same "siteId" key that `fromSavedStateHandle` reads, so the two calls
     * round-trip.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["siteId"] = this.siteId
        return result
    }
}
