/*
 * Long-click listener for a department detail row. It forwards to the email, phone or location
 * handler of its view holder and returns that handler's result, which Android uses to decide
 * whether the long click was consumed.
 */
package ru.albevik.platformsuai.android.ui.main.detaildepartments;

import android.view.View;

public final class DepartmentsDetailLongClickListener implements View.OnLongClickListener {
    // Chooses which view holder handler this listener forwards to.
    public final int selector;
    /**
     * The holder passed as the first argument to every handler.
     */
    public final DepartmentsDetailAdapter.DepartmentsDetailViewHolder holder;

    public DepartmentsDetailLongClickListener(DepartmentsDetailAdapter.DepartmentsDetailViewHolder departmentsDetailViewHolder, int i) {
        this.selector = i;
        this.holder = departmentsDetailViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        int i = this.selector;
        DepartmentsDetailAdapter.DepartmentsDetailViewHolder departmentsDetailViewHolder = this.holder;
        if (i == 0) {
            return DepartmentsDetailAdapter.DepartmentsDetailViewHolder.onEmailLongClick(departmentsDetailViewHolder, view);
        }
        if (i == 1) {
            return DepartmentsDetailAdapter.DepartmentsDetailViewHolder.onPhoneLongClick(departmentsDetailViewHolder, view);
        }
        return DepartmentsDetailAdapter.DepartmentsDetailViewHolder.onLocationLongClick(departmentsDetailViewHolder, view);
    }
}
