/*
 * Returns a fragment's arguments bundle for navigation args, and throws IllegalStateException when
 * the arguments are null.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
