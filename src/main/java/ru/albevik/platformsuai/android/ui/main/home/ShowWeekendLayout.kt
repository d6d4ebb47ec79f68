package ru.albevik.platformsuai.android.ui.main.home

import android.view.View

fun HomeFragment.showWeekendLayout() {
    // The stub still has a parent until it has been inflated
    if (binding.layoutWeekend.parent != null) {
        // Inflating replaces the stub with a visible layout; later calls set visibility instead.
        binding.layoutWeekend.inflate()
    } else {
        binding.layoutWeekend.visibility = View.VISIBLE
    }
    binding.recyclerEvents.visibility = View.GONE
    binding.layoutLoading.visibility = View.GONE
}
