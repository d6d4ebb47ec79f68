/*
 * Shows the weekend layout instead of lessons or loading, optionally after emptying the lesson
 * list.
 */
package ru.albevik.platformsuai.android.ui.main.home

import android.view.View
import ru.albevik.platformsuai.data.newtimetable.Lesson
import kotlin.collections.emptyList

/**
 * Показывает лейаут: выходной
 */
internal fun HomeFragment.showWeekendLayout() {
    if(binding.layoutWeekend.parent != null) {
        binding.layoutWeekend.inflate()
    } else binding.layoutWeekend.visibility = View.VISIBLE
    binding.recyclerEvents.visibility = View.GONE
    binding.layoutLoading.visibility = View.GONE
}

/**
 * Очищает список занятий, затем показывает лейаут: выходной
 */
internal fun HomeFragment.submitEmptyLessons() {
    // The commit callback may run after the fragment's view is destroyed, hence the null check.
    lessonsAdapter.submitList(emptyList<Lesson>()) { if (view != null) showWeekendLayout() }
}
