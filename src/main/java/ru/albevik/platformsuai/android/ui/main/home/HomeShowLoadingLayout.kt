/*
 * Shows the loading state and hides the weekend layout and event list.
 */
package ru.albevik.platformsuai.android.ui.main.home

import android.view.View

/**
 * Показывает лейаут: загрузка
 */
internal fun HomeFragment.showLoadingLayout() {
    // A stub with a parent is not inflated yet, so it is inflated once; after that only its
    // visibility changes.
    if(binding.layoutLoading.parent != null) {
        binding.layoutLoading.inflate()
    } else binding.layoutLoading.visibility = View.VISIBLE
    binding.layoutWeekend.visibility = View.GONE
    binding.recyclerEvents.visibility = View.GONE
}
