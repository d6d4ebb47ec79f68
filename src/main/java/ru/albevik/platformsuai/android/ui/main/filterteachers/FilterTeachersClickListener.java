/*
 * Serves both buttons of the teacher-filter screen with one listener type: case code 0 calls the
 * delete-filters handler on the stored fragment, and any other code calls the confirm handler,
 * each with the clicked view.
 */
package ru.albevik.platformsuai.android.ui.main.filterteachers;

import android.view.View;

/**
 * Слушатель нажатий для {@link FilterTeachersFragment}.
 */
public final class FilterTeachersClickListener implements View.OnClickListener {
    public final int caseId;
    public final FilterTeachersFragment fragment;

    public FilterTeachersClickListener(FilterTeachersFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (caseId) {
            case 0:
                FilterTeachersFragment.onDeleteFiltersClick(fragment, v);
                break;
            default:
                FilterTeachersFragment.onConfirmClick(fragment, v);
                break;
        }
    }
}
