/*
 * Long-click listener for a division item. It selects one of six holder handlers by selector and
 * returns that handler's consumed flag to Android.
 */
package ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo;

import android.view.View;

public final class DivisionLongClickListener implements View.OnLongClickListener {
    // Chooses which view holder handler this listener forwards to.
    public final int selector;
    public final DivisionViewHolder holder;

    public DivisionLongClickListener(DivisionViewHolder divisionViewHolder, int i) {
        this.selector = i;
        this.holder = divisionViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        int i = this.selector;
        DivisionViewHolder divisionViewHolder = this.holder;
        if (i == 0) {
            return DivisionViewHolder.onHeadLongClick(divisionViewHolder, view);
        }
        if (i == 1) {
            return DivisionViewHolder.onEmailLongClick(divisionViewHolder, view);
        }
        if (i == 2) {
            return DivisionViewHolder.onPhoneLongClick(divisionViewHolder, view);
        }
        if (i == 3) {
            return DivisionViewHolder.onLocationLongClick(divisionViewHolder, view);
        }
        // The cases are 0 head, 1 email, 2 phone and 3 location. Because 4 is checked through this
        // catch-all test, only 4 goes to the timetable handler, and any other value, such as 5,
        // goes to the root handler.
        if (i != 4) {
            return DivisionViewHolder.onRootLongClick(divisionViewHolder, view);
        }
        return DivisionViewHolder.onTimetableLongClick(divisionViewHolder, view);
    }
}
