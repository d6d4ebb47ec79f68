/*
 * A deferred task that, when run, scrolls a CalendarFragment to a stored position using one of two
 * scroll helpers picked by selector.
 */
package ru.albevik.platformsuai.android.ui.main.calendar;

public final class CalendarDelayedRunnable implements Runnable {
    // Chooses which scroll handler this runnable forwards to.
    public final int selector;
    public final CalendarFragment fragment;
    /**
     * The index is passed unchanged to the chosen helper, and its range is not checked here.
     */
    public final int position;

    public CalendarDelayedRunnable(CalendarFragment calendarFragment, int position, int selector) {
        this.selector = selector;
        this.fragment = calendarFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        int i = this.selector;
        int position = this.position;
        CalendarFragment calendarFragment = this.fragment;
        if (i == 0) {
            CalendarFragment$onViewCreated$2$2$2.scrollToPosition(calendarFragment, position);
        } else {
            CalendarFragment$onViewCreated$2$2$4.scrollToPosition(calendarFragment, position);
        }
    }
}
