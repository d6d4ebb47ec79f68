/*
 * Wraps one fragment as a no-argument function that returns that same instance.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
