/*
 * Shows the day's lessons in schedule order, hiding the weekend and loading layouts first.
 */
package ru.albevik.platformsuai.android.ui.main.home

import android.view.View
import ru.albevik.platformsuai.data.newtimetable.Lesson
import ru.albevik.platformsuai.data.newtimetable.Lessons
import ru.albevik.platformsuai.util.Resource

fun HomeFragment.showStartTimeTable(resource: Resource<Lessons>) {


    binding.layoutWeekend.visibility = View.GONE
    binding.layoutLoading.visibility = View.GONE
    // The cast throws unless given a success; sorting by dateTimeSchedule puts lessons in time
    // order.
    val list: List<Lesson> = (resource as Resource.Success).data.lessons.sortedBy { it.dateTimeSchedule }
    // The events list is shown once the adapter has committed the new list
    lessonsAdapter.submitList(list) {
        // The callback can run after the fragment's view is gone; the check skips the update then.
        if (view != null) setRecyclerEventsVisible()
    }
}

private fun HomeFragment.setRecyclerEventsVisible() {
    binding.recyclerEvents.visibility = View.VISIBLE
}
