/*
 * Holds the three required arguments of the bottom sheet container (graph id, start destination id
 * and start argument bundle) and converts them to and from a Bundle and a SavedStateHandle under
 * the keys graphId, startBundle and startId. Both from methods throw IllegalArgumentException when
 * a key is absent or startBundle is null, so a returned instance has every field set. Bundle
 * implements Parcelable, so startBundle is always stored and read through the Parcelable branch.
 */
package ru.albevik.platformsuai.android.ui.transitions

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class ContainerBottomSheetDialogFragmentArgs(
    val graphId: Int,
    val startBundle: Bundle,
    val startId: Int,
) : NavArgs {
    /**
     * Writes graphId and startId as ints and startBundle as a Parcelable;
     * ContainerBottomSheetDialogFragment logs this result in onCreateView.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("graphId", this.graphId)
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
            result.putParcelable("startBundle", this.startBundle as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
            result.putSerializable("startBundle", this.startBundle as Serializable)
        } else {
            throw UnsupportedOperationException(Bundle::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Key order does not matter to readers, since fromBundle looks each key up by name.
        result.putInt("startId", this.startId)
        return result
    }

    /**
     * Stores the same keys and values as toBundle, for callers that pass these arguments through a
     * SavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("graphId", this.graphId)
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
            result.set("startBundle", this.startBundle as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
            result.set("startBundle", this.startBundle as Serializable)
        } else {
            throw UnsupportedOperationException(Bundle::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("startId", this.startId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContainerBottomSheetDialogFragmentArgs {
            // Setting the class loader before any read lets the nested startBundle be unparceled
            // with this app's classes.
            bundle.classLoader = ContainerBottomSheetDialogFragmentArgs::class.java.classLoader
            val __graphId : Int
            // A missing key throws instead of defaulting, because getInt would otherwise return 0
            // without complaint.
            if (bundle.containsKey("graphId")) {
                __graphId = bundle.getInt("graphId")
            } else {
                throw IllegalArgumentException("Required argument \"graphId\" is missing and does not have an android:defaultValue")
            }
            val __startBundle : Bundle?
            if (bundle.containsKey("startBundle")) {
                if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) ||
                    Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
                    __startBundle = bundle.get("startBundle") as Bundle?
                } else {
                    throw UnsupportedOperationException(Bundle::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The key can be present but mapped to null; that case throws here so that no null
                // reaches the non-null constructor parameter.
                if (__startBundle == null) {
                    throw IllegalArgumentException("Argument \"startBundle\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"startBundle\" is missing and does not have an android:defaultValue")
            }
            val __startId : Int
            if (bundle.containsKey("startId")) {
                // Only presence is checked, so any stored int, including 0, is accepted as the
                // start destination id.
                __startId = bundle.getInt("startId")
            } else {
                throw IllegalArgumentException("Required argument \"startId\" is missing and does not have an android:defaultValue")
            }
            return ContainerBottomSheetDialogFragmentArgs(graphId=__graphId, startBundle=__startBundle, startId=__startId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ContainerBottomSheetDialogFragmentArgs {
            // The locals are nullable because SavedStateHandle can hold null under an existing
            // key; such a value throws instead of being unboxed.
            val __graphId : Int?
            if (savedStateHandle.contains("graphId")) {
                __graphId = savedStateHandle["graphId"]
                if (__graphId == null) {
                    throw IllegalArgumentException("Argument \"graphId\" of type reference does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"graphId\" is missing and does not have an android:defaultValue")
            }
            val __startBundle : Bundle?
            if (savedStateHandle.contains("startBundle")) {
                if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) ||
                    Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
                    __startBundle = savedStateHandle["startBundle"]
                } else {
                    throw UnsupportedOperationException(Bundle::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                // As in fromBundle, a present but null startBundle is rejected.
                if (__startBundle == null) {
                    throw IllegalArgumentException("Argument \"startBundle\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"startBundle\" is missing and does not have an android:defaultValue")
            }
            val __startId : Int?
            if (savedStateHandle.contains("startId")) {
                __startId = savedStateHandle["startId"]
                if (__startId == null) {
                    throw IllegalArgumentException("Argument \"startId\" of type reference does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"startId\" is missing and does not have an android:defaultValue")
            }
            // Every local has passed its null check by now, so smart casts let them go to the
            // non-null constructor parameters.
            return ContainerBottomSheetDialogFragmentArgs(graphId=__graphId, startBundle=__startBundle, startId=__startId)
        }
    }
}
