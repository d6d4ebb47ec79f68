/*
 * Converts the single userId argument of the subject-teacher screen between its typed form, a
 * Bundle and a SavedStateHandle. Reading either source throws IllegalArgumentException when the
 * key is absent.
 */
package ru.albevik.platformsuai.android.ui.main.subjectteacher

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class SubjectTeacherFragmentArgs(
  public val userId: Int,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("userId", this.userId)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("userId", this.userId)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SubjectTeacherFragmentArgs {
      // Sets the class loader so the bundle's contents can be unparceled with this app's classes.
      bundle.setClassLoader(SubjectTeacherFragmentArgs::class.java.classLoader)
      val __userId : Int
      // getInt returns 0 for a missing key, so this explicit check is what separates an absent id
      // from a real 0.
      if (bundle.containsKey("userId")) {
        __userId = bundle.getInt("userId")
      } else {
        throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
      }
      return SubjectTeacherFragmentArgs(__userId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SubjectTeacherFragmentArgs {
      // Nullable because a SavedStateHandle can hold null under a present key, and that case is
      // rejected below.
      val __userId : Int?
      if (savedStateHandle.contains("userId")) {
        __userId = savedStateHandle["userId"]
        if (__userId == null) {
          throw IllegalArgumentException("Argument \"userId\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
      }
      return SubjectTeacherFragmentArgs(__userId)
    }
  }
}
