/*
 * Describes the navigation action from the lesson search screen to the event detail screen. The
 * factory in the companion is the only way to build it, because the outer class has a private
 * constructor. The action packs the date, the position and three optional ids into a Bundle.
 */
package ru.albevik.platformsuai.android.ui.main.searchlesson

import android.os.Bundle
import androidx.navigation.NavDirections
import ru.albevik.platformsuai.android.R

class SearchLessonFragmentDirections private constructor() {
    data class ActionSearchLessonFragmentToDetailEventFragment(
        val date: String,
        val position: Int,
        val groupId: Int = -1,
        val teacherId: Int = -1,
        val roomId: Int = -1
    ) : NavDirections {
        /**
         * This id selects which navigation action the NavController runs.
         */
        override val actionId: Int = R.id.action_searchLessonFragment_to_detailEventFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // All five keys are written on every call, so an id that was never set still
                // arrives as -1 instead of being absent.
                result.putInt("groupId", this.groupId)
                result.putInt("teacherId", this.teacherId)
                result.putInt("roomId", this.roomId)
                result.putString("date", this.date)
                result.putInt("position", this.position)
                return result
            }
    }

    companion object {
        fun actionSearchLessonFragmentToDetailEventFragment(
            date: String,
            position: Int,
            groupId: Int = -1,
            teacherId: Int = -1,
            roomId: Int = -1
        ): NavDirections =
                ActionSearchLessonFragmentToDetailEventFragment(
                date,
                position,
                groupId,
                teacherId,
                roomId
        )
    }
}
