/*
 * Carries one required integer argument, siteId, between a typed value and either a navigation
 * Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write it under the key "siteId",
 * and fromBundle and fromSavedStateHandle read it back under the same key, so that key must match
 * in all four places. Both readers throw IllegalArgumentException when the key is absent.
 */
package ru.albevik.platformsuai.android.ui.main.educationteacher

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EducationTeacherFragmentArgs(
    val siteId: Int
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("siteId", this.siteId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("siteId", this.siteId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EducationTeacherFragmentArgs {
            bundle.setClassLoader(EducationTeacherFragmentArgs::class.java.classLoader)
            val __siteId : Int
            if (bundle.containsKey("siteId")) {
                // The containsKey check comes first because getInt returns 0 for an absent key, so
                // a missing argument would otherwise pass silently as siteId 0.
                __siteId = bundle.getInt("siteId")
            } else {
                throw IllegalArgumentException("Required argument \"siteId\" is missing and does not have an android:defaultValue")
            }
            return EducationTeacherFragmentArgs(__siteId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                EducationTeacherFragmentArgs {
            val __siteId : Int?
            if (savedStateHandle.contains("siteId")) {
                __siteId = savedStateHandle["siteId"]
                // A key that is present but holds null is rejected too, since the Int field cannot
                // hold null; past this check __siteId is smart-cast to Int for the constructor
                // call.
                if (__siteId == null) {
                    throw IllegalArgumentException("Argument \"siteId\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"siteId\" is missing and does not have an android:defaultValue")
            }
            return EducationTeacherFragmentArgs(__siteId)
        }
    }
}
