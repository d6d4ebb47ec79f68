/*
 * Carries the two navigation arguments of the calendar screen, a timetable type string and a
 * timetable id, and converts them to and from a Bundle or a SavedStateHandle under the keys
 * "typeTimetable" and "timetableId". The to-methods write both keys unconditionally. The
 * from-methods in the companion read them back and throw IllegalArgumentException when a key is
 * absent or holds null, so a round trip gives back an equal instance.
 */
package ru.albevik.platformsuai.android.ui.main.calendar

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CalendarFragmentArgs(
  val typeTimetable: String,
  val timetableId: Int
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("typeTimetable", this.typeTimetable)
    result.putInt("timetableId", this.timetableId)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("typeTimetable", this.typeTimetable)
    result.set("timetableId", this.timetableId)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CalendarFragmentArgs {
      // Setting the class loader before any read lets the bundle unparcel its contents with this
      // app's classes.
      bundle.setClassLoader(CalendarFragmentArgs::class.java.getClassLoader())
      val __typeTimetable : String?
      if (bundle.containsKey("typeTimetable")) {
        __typeTimetable = bundle.getString("typeTimetable")
        if (__typeTimetable == null) {
          throw IllegalArgumentException("Argument \"typeTimetable\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"typeTimetable\" is missing and does not have an android:defaultValue")
      }
      val __timetableId : Int
      if (bundle.containsKey("timetableId")) {
        // The id is read as a primitive Int here, so only a missing key is rejected; a key that is
        // present cannot yield null.
        __timetableId = bundle.getInt("timetableId")
      } else {
        throw IllegalArgumentException("Required argument \"timetableId\" is missing and does not have an android:defaultValue")
      }
      return CalendarFragmentArgs(__typeTimetable, __timetableId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CalendarFragmentArgs {
      val __typeTimetable : String?
      if (savedStateHandle.contains("typeTimetable")) {
        __typeTimetable = savedStateHandle["typeTimetable"]
        if (__typeTimetable == null) {
          throw IllegalArgumentException("Argument \"typeTimetable\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"typeTimetable\" is missing and does not have an android:defaultValue")
      }
      // SavedStateHandle returns a nullable boxed value, so unlike the Bundle path the id also
      // needs an explicit null check before it can be passed on as an Int.
      val __timetableId : Int?
      if (savedStateHandle.contains("timetableId")) {
        __timetableId = savedStateHandle["timetableId"]
        if (__timetableId == null) {
          throw IllegalArgumentException("Argument \"timetableId\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"timetableId\" is missing and does not have an android:defaultValue")
      }
      return CalendarFragmentArgs(__typeTimetable, __timetableId)
    }
  }
}
