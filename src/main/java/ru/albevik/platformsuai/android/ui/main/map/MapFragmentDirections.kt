/*
 * Builds the navigation action from the map screen to the classroom detail screen. The private
 * constructor means callers go through the companion factory. The factory returns a data-class
 * action that carries a classroom id, a building id and a floor number.
 */
package ru.albevik.platformsuai.android.ui.main.map

import android.os.Bundle
import androidx.navigation.NavDirections

import ru.albevik.platformsuai.android.R

class MapFragmentDirections private constructor() {
    data class ActionMapFragmentToDetailClassRoomFragment(
        val chooseClassRoomId: String,
        val buildingId: String,
        val floor: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_mapFragment_to_detailClassRoomFragment

        /**
         * Builds a new Bundle on every read, using keys the destination must read with the same
         * names and types; floor is stored as an Int.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("chooseClassRoomId", this.chooseClassRoomId)
                result.putString("buildingId", this.buildingId)
                result.putInt("floor", this.floor)
                return result
            }
    }

    companion object {
        fun actionMapFragmentToDetailClassRoomFragment(
            chooseClassRoomId: String,
            buildingId: String,
            floor: Int
        ): NavDirections =
            ActionMapFragmentToDetailClassRoomFragment(
                chooseClassRoomId,
                buildingId,
                floor
            )
    }
}
