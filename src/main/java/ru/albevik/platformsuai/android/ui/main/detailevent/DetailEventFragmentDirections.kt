/*
 * Builds the navigation action that leads from the event detail screen to the lesson search
 * screen, carrying an optional ItemSpinner filter. Callers use the companion factory, which wraps
 * the filter in the action data class. The action exposes the target action id and builds the
 * argument Bundle each time it is read. The private constructor leaves the outer class as a
 * namespace only.
 */
package ru.albevik.platformsuai.android.ui.main.detailevent

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import pl.peltatro.searchablespinner.ItemSpinner
import ru.albevik.platformsuai.android.R

class DetailEventFragmentDirections private constructor() {
    data class ActionDetailEventFragmentToSearchLessonFragment(
        val filter: ItemSpinner? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_detailEventFragment_to_searchLessonFragment

        override val arguments: Bundle
            get() {
                val __outBundle = Bundle()
                // Parcelable is tested before Serializable, so a type that is both is stored as
                // Parcelable; a null filter is still written under "filter" as null.
                if (Parcelable::class.java.isAssignableFrom(ItemSpinner::class.java)) {
                    __outBundle.putParcelable("filter", this.filter as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ItemSpinner::class.java)) {
                    __outBundle.putSerializable("filter", this.filter as Serializable?)
                }
                return __outBundle
            }
    }

    companion object {
        fun actionDetailEventFragmentToSearchLessonFragment(filter: ItemSpinner? = null): NavDirections =
                ActionDetailEventFragmentToSearchLessonFragment(filter)
    }
}
