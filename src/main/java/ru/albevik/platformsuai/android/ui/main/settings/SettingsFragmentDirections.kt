/*
 * Builds the navigation actions that lead away from the settings screen. Each action is a
 * NavDirections value that holds an action id and an argument Bundle. The feedback and about-app
 * actions carry no arguments. The bottom-sheet container action packs three values into its Bundle
 * when the navigation library reads its arguments.
 */
package ru.albevik.platformsuai.android.ui.main.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import ru.albevik.platformsuai.android.R

class SettingsFragmentDirections private constructor() {
  companion object {
    public fun actionSettingsFragmentToFeedbackFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_feedbackFragment)

    public fun actionSettingsFragmentToAboutAppFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_aboutAppFragment)

    public
        /**
         * graphId and startId are plain ints that are passed through unchanged, while the returned
         * data class keeps a reference to startBundle.
         */
        fun actionSettingsFragmentToContainerBottomSheetDialogFragment(graphId: Int,
        startBundle: Bundle, startId: Int): NavDirections =
        ActionSettingsFragmentToContainerBottomSheetDialogFragment(graphId, startBundle, startId)
  }

  public data class ActionSettingsFragmentToContainerBottomSheetDialogFragment(
    public val graphId: Int,
    public val startBundle: Bundle,
    public val startId: Int,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_settingsFragment_to_containerBottomSheetDialogFragment

    /**
     * A fresh Bundle is built on each read, under the keys graphId, startBundle and startId, so
     * the destination must read these same names.
     */
    public override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putInt("graphId", this.graphId)
      // Android's Bundle implements Parcelable, so startBundle is stored through putParcelable
      // here.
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
}
