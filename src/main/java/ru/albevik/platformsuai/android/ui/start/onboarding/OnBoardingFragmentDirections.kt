/*
 * Builds navigation directions for the single action from onboarding to authorization. The private
 * constructor leaves the companion function as the only way to get them.
 */
package ru.albevik.platformsuai.android.ui.start.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import ru.albevik.platformsuai.android.R

class OnBoardingFragmentDirections private constructor() {
    companion object {
        fun actionOnBoardingFragmentToAuthorizationFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_onBoardingFragment_to_authorizationFragment)
    }
}
