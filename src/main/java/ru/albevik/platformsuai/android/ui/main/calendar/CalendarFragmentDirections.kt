/*
 * Describes the navigation action from the calendar screen to a bottom sheet container. It packs a
 * graph id, a start destination id and a bundle of start arguments into the argument Bundle under
 * the keys "graphId", "startId" and "startBundle". The companion factory builds the action and
 * returns it typed as NavDirections, while the outer class has a private constructor and holds no
 * state.
 */
package ru.albevik.platformsuai.android.ui.main.calendar

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import ru.albevik.platformsuai.android.R

public class CalendarFragmentDirections private constructor() {
  public data class ActionCalendarFragmentToContainerBottomSheetDialogFragment(
    public val graphId: Int,
    public val startBundle: Bundle,
    public val startId: Int
  ) : NavDirections {
    public override val actionId: Int = R.id.action_calendarFragment_to_containerBottomSheetDialogFragment

    /**
     * Rebuilt on every read; since Bundle implements Parcelable, the start bundle is nested as a
     * parcelable value.
     */
    public override val arguments: Bundle
      get() {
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
      result.putInt("startId", this.startId)
      return result
    }
  }

  public companion object {
    public fun actionCalendarFragmentToContainerBottomSheetDialogFragment(
      graphId: Int,
      startBundle: Bundle,
      startId: Int
    ): NavDirections = ActionCalendarFragmentToContainerBottomSheetDialogFragment(graphId,
        startBundle, startId)
  }
}
