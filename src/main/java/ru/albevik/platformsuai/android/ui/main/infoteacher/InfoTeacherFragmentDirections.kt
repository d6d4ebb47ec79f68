/*
 * Describes the navigation action from the teacher-info screen to a bottom-sheet container,
 * carrying a graph id, a start destination id and a Bundle for that start destination. The
 * companion factory builds the action, and a navigation controller reads its actionId and
 * arguments to perform it.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import ru.albevik.platformsuai.android.R

public class InfoTeacherFragmentDirections private constructor() {
  public data class
      ActionInfoTeacherFragmentToContainerBottomSheetDialogFragment(
    public val graphId: Int,
    public val startBundle: Bundle,
    public val startId: Int
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_infoTeacherFragment_to_containerBottomSheetDialogFragment

    // A new Bundle is built on every read of arguments, holding all three values under their
    // property names.
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("graphId", this.graphId)
        // Bundle implements Parcelable, so startBundle is stored with putParcelable under the key
        // "startBundle".
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putParcelable("startBundle", this.startBundle as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putSerializable("startBundle", this.startBundle as Serializable)
        } else {
          throw UnsupportedOperationException(Bundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("startId", this.startId)
        return result
      }
  }

  public companion object {
    public fun actionInfoTeacherFragmentToContainerBottomSheetDialogFragment(
      graphId: Int,
      startBundle: Bundle,
      startId: Int
    ): NavDirections =
        ActionInfoTeacherFragmentToContainerBottomSheetDialogFragment(graphId, startBundle, startId)
  }
}
