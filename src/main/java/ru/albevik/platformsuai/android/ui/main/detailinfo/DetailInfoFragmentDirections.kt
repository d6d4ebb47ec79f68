/*
 * Holds the navigation actions that start from the detail info screen. Each nested data class
 * pairs a fixed action id from R.id with an arguments Bundle, whose keys match the parameter
 * names. The companion factories return these classes as NavDirections, ready to pass to a
 * NavController's navigate. The private constructor means the outer class is only a namespace for
 * the companion.
 */
package ru.albevik.platformsuai.android.ui.main.detailinfo

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import java.io.Serializable

import ru.albevik.platformsuai.android.R

class DetailInfoFragmentDirections private constructor() {
  /**
   * Packs two ints and a nested Bundle under the keys "graphId", "startBundle" and "startId".
   */
  data class ActionDetailInfoFragmentToContainerBottomSheetDialogFragment(
    public val graphId: Int,
    public val startBundle: Bundle,
    public val startId: Int,
  ) : NavDirections {
    override val actionId: Int = R.id.action_detailInfoFragment_to_containerBottomSheetDialogFragment

    /**
     * The getter builds a fresh Bundle on every read, so a caller editing the result does not
     * change the action's fields.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("graphId", this.graphId)
        // Bundle implements Parcelable, so this branch is always taken and startBundle is nested
        // as a Parcelable.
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

  data class ActionDetailInfoFragmentToInfoTeacherFragment(
    public val teacherId: Int,
    public val userSiteId: Int,
  ) : NavDirections {
    override val actionId: Int = R.id.action_detailInfoFragment_to_infoTeacherFragment

    /**
     * Both ids are stored as plain ints with no range check.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("teacherId", this.teacherId)
        result.putInt("userSiteId", this.userSiteId)
        return result
      }
  }

  data class ActionDetailInfoFragmentToLinkFragment(
    public val link: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_detailInfoFragment_to_linkFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // link is non-null in Kotlin, so the key always holds a real string.
        result.putString("link", this.link)
        return result
      }
  }

  companion object {
    /**
     * The factories return the NavDirections interface, so callers depend only on actionId and
     * arguments.
     */
    public fun actionDetailInfoFragmentToContainerBottomSheetDialogFragment(
      graphId: Int,
      startBundle: Bundle,
      startId: Int,
    ): NavDirections =
        ActionDetailInfoFragmentToContainerBottomSheetDialogFragment(graphId, startBundle, startId)

    public fun actionDetailInfoFragmentToInfoTeacherFragment(teacherId: Int, userSiteId: Int):
        NavDirections = ActionDetailInfoFragmentToInfoTeacherFragment(teacherId, userSiteId)

    public fun actionDetailInfoFragmentToLinkFragment(link: String): NavDirections =
        ActionDetailInfoFragmentToLinkFragment(link)
  }
}
