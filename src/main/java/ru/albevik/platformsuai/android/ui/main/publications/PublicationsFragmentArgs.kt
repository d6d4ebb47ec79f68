/*
 * Carries the siteId navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "siteId". Both factory methods throw IllegalArgumentException
 * when the key is absent. The SavedStateHandle path also rejects a stored null.
 */
package ru.albevik.platformsuai.android.ui.main.publications

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class PublicationsFragmentArgs(
  public val siteId: Int,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("siteId", this.siteId)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("siteId", this.siteId)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PublicationsFragmentArgs {
      // Sets the bundle's class loader before reading, for unparcelling.
      bundle.setClassLoader(PublicationsFragmentArgs::class.java.classLoader)
      val __siteId : Int
      if (bundle.containsKey("siteId")) {
        __siteId = bundle.getInt("siteId")
      } else {
        throw IllegalArgumentException("Required argument \"siteId\" is missing and does not have an android:defaultValue")
      }
      return PublicationsFragmentArgs(__siteId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        PublicationsFragmentArgs {
      // Nullable because a SavedStateHandle can hold null under a present key; the check below
      // turns that into an exception.
      val __siteId : Int?
      if (savedStateHandle.contains("siteId")) {
        __siteId = savedStateHandle["siteId"]
        if (__siteId == null) {
          throw IllegalArgumentException("Argument \"siteId\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"siteId\" is missing and does not have an android:defaultValue")
      }
      return PublicationsFragmentArgs(__siteId)
    }
  }
}
