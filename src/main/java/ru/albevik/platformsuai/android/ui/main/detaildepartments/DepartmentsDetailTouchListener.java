/*
 * Touch listener for a department detail row. It hands each MotionEvent, with the view and the
 * stored view holder, to the email or phone touch handler and returns that handler's result. That
 * result decides whether the event counts as consumed and whether the rest of the gesture keeps
 * reaching this view.
 */
package ru.albevik.platformsuai.android.ui.main.detaildepartments;

import android.view.MotionEvent;
import android.view.View;

public final class DepartmentsDetailTouchListener implements View.OnTouchListener {
    // Chooses which view holder handler this listener forwards to.
    public final int selector;
    public final DepartmentsDetailAdapter.DepartmentsDetailViewHolder holder;

    public DepartmentsDetailTouchListener(DepartmentsDetailAdapter.DepartmentsDetailViewHolder departmentsDetailViewHolder, int i) {
        this.selector = i;
        this.holder = departmentsDetailViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.selector;
        DepartmentsDetailAdapter.DepartmentsDetailViewHolder departmentsDetailViewHolder = this.holder;
        if (i == 0) {
            return DepartmentsDetailAdapter.DepartmentsDetailViewHolder.handleEmailTouch(departmentsDetailViewHolder, view, motionEvent);
        }
        return DepartmentsDetailAdapter.DepartmentsDetailViewHolder.handlePhoneTouch(departmentsDetailViewHolder, view, motionEvent);
    }
}
