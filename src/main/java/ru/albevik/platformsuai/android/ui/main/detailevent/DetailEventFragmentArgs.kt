/*
 * Carries the arguments of an event detail screen, a required date and position plus optional
 * group, teacher and room ids, and converts them to and from a Bundle and a SavedStateHandle. Both
 * writers always store all five values under fixed keys, and both readers use the same keys. A
 * round trip through either pair therefore returns an equal object. The readers resolve the
 * optional ids first, using -1 for an absent key. They then require date and position and throw
 * IllegalArgumentException before construction if either is missing.
 */
package ru.albevik.platformsuai.android.ui.main.detailevent

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Date and position come first so callers can leave out the ids; -1 is also the value every reader
 * uses for an id whose key is absent.
 */
data class DetailEventFragmentArgs(
    val date: String,
    val position: Int,
    val groupId: Int = -1,
    val teacherId: Int = -1,
    val roomId: Int = -1
) : NavArgs {
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        // Each id is written even when it is -1, so a reader finds the key and gets -1 back, the
        // same result as if it were absent.
        __outBundle.putInt("groupId", this.groupId)
        __outBundle.putInt("teacherId", this.teacherId)
        __outBundle.putInt("roomId", this.roomId)
        __outBundle.putString("date", this.date)
        __outBundle.putInt("position", this.position)
        return __outBundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val __outSavedStateHandle = SavedStateHandle()
        __outSavedStateHandle.set("groupId", this.groupId)
        __outSavedStateHandle.set("teacherId", this.teacherId)
        __outSavedStateHandle.set("roomId", this.roomId)
        __outSavedStateHandle.set("date", this.date)
        __outSavedStateHandle.set("position", this.position)
        return __outSavedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailEventFragmentArgs {
            bundle.classLoader = DetailEventFragmentArgs::class.java.classLoader
            // For a bundle holding only date "x" and position 2, this and the next two reads give
            // groupId, teacherId and roomId all -1.
            val __groupId : Int
            if (bundle.containsKey("groupId")) {
                __groupId = bundle.getInt("groupId")
            } else {
                __groupId = -1
            }
            val __teacherId : Int
            if (bundle.containsKey("teacherId")) {
                __teacherId = bundle.getInt("teacherId")
            } else {
                __teacherId = -1
            }
            val __roomId : Int
            if (bundle.containsKey("roomId")) {
                __roomId = bundle.getInt("roomId")
            } else {
                __roomId = -1
            }
            // Unlike the ids, the date has no fallback: an absent key and a stored null each
            // throw, with different messages.
            val __date : String?
            if (bundle.containsKey("date")) {
                __date = bundle.getString("date")
                if (__date == null) {
                    throw IllegalArgumentException("Argument \"date\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"date\" is missing and does not have an android:defaultValue")
            }
            val __position : Int
            if (bundle.containsKey("position")) {
                __position = bundle.getInt("position")
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            // Arguments are passed positionally in constructor order, date and position first,
            // which differs from the order they were read in.
            return DetailEventFragmentArgs(__date, __position, __groupId, __teacherId,
                    __roomId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DetailEventFragmentArgs {
            // In the handle a present id key holding null throws rather than falling back to -1,
            // so only a truly absent key gets the default.
            val __groupId : Int?
            if (savedStateHandle.contains("groupId")) {
                __groupId = savedStateHandle["groupId"]
                if (__groupId == null) {
                    throw IllegalArgumentException("Argument \"groupId\" of type integer does not support null values")
                }
            } else {
                __groupId = -1
            }
            val __teacherId : Int?
            if (savedStateHandle.contains("teacherId")) {
                __teacherId = savedStateHandle["teacherId"]
                if (__teacherId == null) {
                    throw IllegalArgumentException("Argument \"teacherId\" of type integer does not support null values")
                }
            } else {
                __teacherId = -1
            }
            val __roomId : Int?
            if (savedStateHandle.contains("roomId")) {
                __roomId = savedStateHandle["roomId"]
                if (__roomId == null) {
                    throw IllegalArgumentException("Argument \"roomId\" of type integer does not support null values")
                }
            } else {
                __roomId = -1
            }
            val __date : String?
            if (savedStateHandle.contains("date")) {
                __date = savedStateHandle["date"]
                if (__date == null) {
                    throw IllegalArgumentException("Argument \"date\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"date\" is missing and does not have an android:defaultValue")
            }
            // Position is required here as in fromBundle, but the handle can hold null, so it gets
            // the same null check as the ids.
            val __position : Int?
            if (savedStateHandle.contains("position")) {
                __position = savedStateHandle["position"]
                if (__position == null) {
                    throw IllegalArgumentException("Argument \"position\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            return DetailEventFragmentArgs(__date, __position, __groupId, __teacherId,
                    __roomId)
        }
    }
}
