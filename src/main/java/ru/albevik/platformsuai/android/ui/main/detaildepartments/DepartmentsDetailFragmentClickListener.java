/*
 * Click listener that toggles either the subdivisions list or the labs list of a
 * DepartmentsDetailFragment, chosen by selector.
 */
package ru.albevik.platformsuai.android.ui.main.detaildepartments;

import android.view.View;

public final class DepartmentsDetailFragmentClickListener implements View.OnClickListener {
    // Chooses which fragment handler this listener forwards to.
    public final int selector;
    public final DepartmentsDetailFragment fragment;

    public DepartmentsDetailFragmentClickListener(DepartmentsDetailFragment departmentsDetailFragment, int i) {
        this.selector = i;
        this.fragment = departmentsDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.selector;
        DepartmentsDetailFragment departmentsDetailFragment = this.fragment;
        if (i == 0) {
            DepartmentsDetailFragment.toggleSubdivisionsList(departmentsDetailFragment, view);
        } else {
            DepartmentsDetailFragment.toggleLabsList(departmentsDetailFragment, view);
        }
    }
}
