/*
 * Builds the navigation actions that leave the main screen. Each nested data class pairs a fixed
 * action id from R.id with an arguments Bundle built from its constructor values. The companion
 * functions create these classes but return them only as the plain NavDirections type. The private
 * constructor leaves the outer class as a namespace only. The settings action takes no arguments,
 * so it is just an ActionOnlyNavDirections wrapping its id.
 */
package ru.albevik.platformsuai.android.ui.main.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import ru.albevik.platformsuai.android.R

class HomeFragmentDirections private constructor() {
    /**
     * Because this is a data class, two instances with equal typeTimetable and timetableId compare
     * equal and share a hash code.
     */
    data class ActionMainFragmentToCalendarFragment(
        val typeTimetable: String,
        val timetableId: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_mainFragment_to_calendarFragment

        /**
         * A new Bundle is built on every read, so editing a returned Bundle does not affect later
         * reads. The string keys are the names the receiving screen must look up.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("typeTimetable", this.typeTimetable)
                result.putInt("timetableId", this.timetableId)
                return result
            }
    }

    data class ActionMainFragmentToDetailNewsFragment(
        val typeResourse: String,
        val newsId: Int,
        val mediaNewsId: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_mainFragment_to_detailNewsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("typeResourse", this.typeResourse)
                result.putInt("newsId", this.newsId)
                result.putInt("mediaNewsId", this.mediaNewsId)
                return result
            }
    }

    data class ActionMainFragmentToContainerBottomSheetDialogFragment(
        val graphId: Int,
        val startBundle: Bundle,
        val startId: Int
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_mainFragment_to_containerBottomSheetDialogFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("graphId", this.graphId)
                // Bundle itself implements Parcelable, so this check passes and startBundle is
                // stored as a nested Parcelable. The Serializable branch and the exception are
                // reached only if this check fails.
                if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
                    result.putParcelable("startBundle", this.startBundle as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
                    result.putSerializable("startBundle", this.startBundle as Serializable)
                } else {
                    throw UnsupportedOperationException(Bundle::class.java.name +
                            " must implement Parcelable or Serializable or must be an" +
                            " Enum.")
                }
                result.putInt("startId", this.startId)
                return result
            }
    }

    companion object {
        fun actionMainFragmentToCalendarFragment(
            typeTimetable: String,
            timetableId: Int
        ): NavDirections = ActionMainFragmentToCalendarFragment(typeTimetable, timetableId)

        /**
         * The return type is NavDirections, so graphId, startBundle and startId can be read
         * afterwards only through arguments or a cast.
         */
        fun actionMainFragmentToContainerBottomSheetDialogFragment(
            graphId: Int,
            startBundle: Bundle,
            startId: Int
        ): NavDirections = ActionMainFragmentToContainerBottomSheetDialogFragment(
            graphId,
            startBundle,
            startId
        )

        fun actionMainFragmentToDetailNewsFragment(
            typeResourse: String,
            newsId: Int,
            mediaNewsId: Int
        ): NavDirections = ActionMainFragmentToDetailNewsFragment(typeResourse, newsId, mediaNewsId)

        fun actionMainFragmentToSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_settingsFragment)
    }
}
