/*
 * Turns off the refreshing indicator on the fragment's root view.
 */
package ru.albevik.platformsuai.android.ui.main.home

fun HomeFragment.hideNewsRefreshing() {
    binding.root.isRefreshing = false
}
