/*
 * Carries the single required Topic argument of the detail info screen, stored under the key
 * "topic" in a Bundle or a SavedStateHandle. The writers pick putParcelable or putSerializable
 * depending on which interface Topic implements, and Parcelable is checked first. The readers
 * require the key to be present with a non-null value and throw IllegalArgumentException
 * otherwise. In both directions, a Topic that is neither Parcelable nor Serializable raises
 * UnsupportedOperationException.
 */
package ru.albevik.platformsuai.android.ui.main.detailinfo

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

import ru.albevik.platformsuai.android.ui.main.info.TopicGridAdapter.Topic

data class DetailInfoFragmentArgs(
  val topic: Topic,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check runs on the class at runtime; if Topic implemented both interfaces, the Parcelable
    // branch would win.
    if (Parcelable::class.java.isAssignableFrom(Topic::class.java)) {
      result.putParcelable("topic", this.topic as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Topic::class.java)) {
      result.putSerializable("topic", this.topic as Serializable)
    } else {
      throw UnsupportedOperationException(Topic::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Topic::class.java)) {
      result.set("topic", this.topic as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Topic::class.java)) {
      result.set("topic", this.topic as Serializable)
    } else {
      throw UnsupportedOperationException(Topic::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Mirrors the data class form, e.g. "DetailInfoFragmentArgs(topic=...)", with the topic's own
   * toString inside.
   */
  override fun toString(): String {
    return "DetailInfoFragmentArgs(" +
        "topic=" + topic +
        ")"
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DetailInfoFragmentArgs {
      // The bundle gets this class's loader so that app-defined Parcelable classes such as Topic
      // can be unmarshalled when the value is read.
      bundle.setClassLoader(DetailInfoFragmentArgs::class.java.classLoader)
      val __topic : Topic?
      if (bundle.containsKey("topic")) {
        if (Parcelable::class.java.isAssignableFrom(Topic::class.java) ||
            Serializable::class.java.isAssignableFrom(Topic::class.java)) {
          // get returns the stored value whichever way it was written; a value of another type
          // fails the cast with ClassCastException instead of reaching the constructor.
          __topic = bundle.get("topic") as Topic?
          if (__topic == null) {
            throw IllegalArgumentException("Argument \"topic\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(Topic::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"topic\" is missing and does not have an android:defaultValue")
      }
      return DetailInfoFragmentArgs(__topic)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DetailInfoFragmentArgs {
      // No class loader is set here, because a SavedStateHandle holds objects rather than a parcel
      // to unmarshal.
      val __topic : Topic?
      if (savedStateHandle.contains("topic")) {
        if (Parcelable::class.java.isAssignableFrom(Topic::class.java) ||
            Serializable::class.java.isAssignableFrom(Topic::class.java)) {
          // The generic getter takes its type from __topic, so the stored value is returned as
          // Topic?.
          __topic = savedStateHandle["topic"]
          if (__topic == null) {
            throw IllegalArgumentException("Argument \"topic\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(Topic::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"topic\" is missing and does not have an android:defaultValue")
      }
      return DetailInfoFragmentArgs(__topic)
    }
  }
}
