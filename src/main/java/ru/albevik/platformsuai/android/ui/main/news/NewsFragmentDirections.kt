/*
 * Builds the navigation actions that leave the news screen, each as a NavDirections value pairing
 * an action id with the arguments the target destination reads. Two data classes carry typed
 * arguments and pack them into a fresh Bundle whenever arguments is read. Callers use the
 * companion object's factory functions, which return these classes typed as NavDirections. The
 * filter action has no arguments, so it uses ActionOnlyNavDirections. Equality and hashing cover
 * all three constructor values, so two directions built from the same inputs compare equal.
 */
package ru.albevik.platformsuai.android.ui.main.news

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import ru.albevik.platformsuai.android.R

/**
 * The private constructor means the class is only a namespace for the nested directions and the
 * companion factories.
 */
public class NewsFragmentDirections private constructor() {
  public data class ActionNewsFragmentToContainerBottomSheetDialogFragment(
    public val graphId: Int,
    public val startBundle: Bundle,
    public val startId: Int,
  ) : NavDirections {
    override val actionId: Int = R.id.action_newsFragment_to_containerBottomSheetDialogFragment

    /**
     * A new Bundle is built on each read, so changing a returned Bundle does not affect this
     * object. The string keys must match the argument names the destination expects.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("graphId", this.graphId)
        // Bundle implements Parcelable, so this first branch is the one taken, and startBundle is
        // stored as a nested Parcelable.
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

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ActionNewsFragmentToContainerBottomSheetDialogFragment

      if (graphId != other.graphId) return false
      if (startBundle != other.startBundle) return false
      if (startId != other.startId) return false

      return true
    }

    /**
     * Combines the fields with multiplier 31. For example, graphId=1, a startBundle hash of 5 and
     * startId=2 give (31*1+5)*31+2 = 1118.
     */
    public override fun hashCode(): Int {
      var result = graphId
      result = 31 * result + startBundle.hashCode()
      result = 31 * result + startId
      return result
    }

    public override fun toString(): String =
        "ActionNewsFragmentToContainerBottomSheetDialogFragment(graphId=$graphId, startBundle=$startBundle, startId=$startId)"
  }

  public data class ActionNewsFragmentToDetailNewsFragment(
    public val typeResourse: String,
    public val newsId: Int,
    public val mediaNewsId: Int,
  ) : NavDirections {
    override val actionId: Int = R.id.action_newsFragment_to_detailNewsFragment

    /**
     * Stores typeResourse as a String and both ids as Ints, each under a key identical to its
     * property name.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("typeResourse", this.typeResourse)
        result.putInt("newsId", this.newsId)
        result.putInt("mediaNewsId", this.mediaNewsId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ActionNewsFragmentToDetailNewsFragment

      if (typeResourse != other.typeResourse) return false
      if (newsId != other.newsId) return false
      if (mediaNewsId != other.mediaNewsId) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = typeResourse.hashCode()
      result = 31 * result + newsId
      result = 31 * result + mediaNewsId
      return result
    }

    public override fun toString(): String =
        "ActionNewsFragmentToDetailNewsFragment(typeResourse=$typeResourse, newsId=$newsId, mediaNewsId=$mediaNewsId)"
  }

  public companion object {
    public fun actionNewsFragmentToContainerBottomSheetDialogFragment(
      graphId: Int,
      startBundle: Bundle,
      startId: Int,
    ): NavDirections = ActionNewsFragmentToContainerBottomSheetDialogFragment(graphId, startBundle,
        startId)

    public fun actionNewsFragmentToDetailNewsFragment(
      typeResourse: String,
      newsId: Int,
      mediaNewsId: Int,
    ): NavDirections = ActionNewsFragmentToDetailNewsFragment(typeResourse, newsId, mediaNewsId)

    /**
     * This action takes no arguments, so only the action id is passed.
     */
    public fun actionNewsFragmentToFilterFragment2(): NavDirections =
        ActionOnlyNavDirections(R.id.action_newsFragment_to_filterFragment2)
  }
}
