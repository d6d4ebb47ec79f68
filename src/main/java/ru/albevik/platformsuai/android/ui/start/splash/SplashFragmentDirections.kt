/*
 * Supplies the navigation from the splash screen to onboarding as a NavDirections value that holds
 * only the action id and no arguments.
 */
package ru.albevik.platformsuai.android.ui.start.splash

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.albevik.platformsuai.android.R

public class SplashFragmentDirections private constructor() {
  public companion object {
    public fun actionSplashFragmentToOnBoardingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashFragment_to_onBoardingFragment)
  }
}
