/*
 * Holds the two integer arguments the teacher-info screen needs and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "teacherId" and "userSiteId". The to* methods write
 * both keys. The from* factories read them back and throw IllegalArgumentException when either is
 * absent, so a round trip through either container yields an equal instance.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class InfoTeacherFragmentArgs(
  val teacherId: Int,
  val userSiteId: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("teacherId", this.teacherId)
    result.putInt("userSiteId", this.userSiteId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("teacherId", this.teacherId)
    result.set("userSiteId", this.userSiteId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): InfoTeacherFragmentArgs {
      // The class loader is set before any read so that unparcelling the bundle uses this class's
      // loader.
      bundle.setClassLoader(InfoTeacherFragmentArgs::class.java.classLoader)
      val __teacherId : Int
      // The key is checked first because getInt returns 0 for a missing key, which could not be
      // told apart from a real id of 0.
      if (bundle.containsKey("teacherId")) {
        __teacherId = bundle.getInt("teacherId")
      } else {
        throw IllegalArgumentException("Required argument \"teacherId\" is missing and does not have an android:defaultValue")
      }
      val __userSiteId : Int
      if (bundle.containsKey("userSiteId")) {
        __userSiteId = bundle.getInt("userSiteId")
      } else {
        throw IllegalArgumentException("Required argument \"userSiteId\" is missing and does not have an android:defaultValue")
      }
      return InfoTeacherFragmentArgs(__teacherId, __userSiteId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): InfoTeacherFragmentArgs {
      // A SavedStateHandle can hold an explicit null under a present key, unlike getInt on a
      // Bundle. Presence and non-null are therefore checked separately, and each failure throws
      // IllegalArgumentException.
      val __teacherId : Int?
      if (savedStateHandle.contains("teacherId")) {
        __teacherId = savedStateHandle["teacherId"]
        if (__teacherId == null) {
          throw IllegalArgumentException("Argument \"teacherId\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"teacherId\" is missing and does not have an android:defaultValue")
      }
      val __userSiteId : Int?
      if (savedStateHandle.contains("userSiteId")) {
        __userSiteId = savedStateHandle["userSiteId"]
        if (__userSiteId == null) {
          throw IllegalArgumentException("Argument \"userSiteId\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userSiteId\" is missing and does not have an android:defaultValue")
      }
      return InfoTeacherFragmentArgs(__teacherId, __userSiteId)
    }
  }
}
