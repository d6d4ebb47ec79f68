/*
 * Provides the single navigation action from the profile screen to bookmarks, an argument-free
 * NavDirections that carries only its action id.
 */
package ru.albevik.platformsuai.android.ui.main.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.albevik.platformsuai.android.R

public class ProfileFragmentDirections private constructor() {
  public companion object {
    public fun actionProfileFragmentToBookmarksFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragment_to_bookmarksFragment)
  }
}
