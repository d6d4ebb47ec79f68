/*
 * Click listener for the chips on a calendar lesson item. It holds the lesson, its adapter and its
 * view holder, and hands all three with the clicked view to either the groups chip handler or the
 * teachers chip handler.
 */
package ru.albevik.platformsuai.android.ui.main.calendar;

import android.view.View;

import ru.albevik.platformsuai.data.newtimetable.Lesson;

public final class CalendarEventClickListener implements View.OnClickListener {
    public final CalendarEventAdapter adapter;
    public final CalendarEventAdapter.TabViewHolder holder;
    public final Lesson lesson;
    // Chooses which chip handler this listener forwards to.
    public final int selector;

    /**
     * The parameter order (lesson, adapter, holder, selector) matches the order the handlers take,
     * not the order of the fields.
     */
    public CalendarEventClickListener(Lesson lesson, CalendarEventAdapter calendarEventAdapter, CalendarEventAdapter.TabViewHolder tabViewHolder, int i) {
        this.selector = i;
        this.lesson = lesson;
        this.adapter = calendarEventAdapter;
        this.holder = tabViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Selector 0 means the groups chip, and every other value is treated as the teachers chip.
        if (this.selector != 0) {
            CalendarEventAdapter.TabViewHolder.onTeachersChipClick(this.lesson, this.adapter, this.holder, view);
        } else {
            CalendarEventAdapter.TabViewHolder.onGroupsChipClick(this.lesson, this.adapter, this.holder, view);
        }
    }
}
