/*
 * Dispatches dropdown item clicks from two screens through one listener type, passing all
 * AdapterView arguments unchanged to a handler chosen by a case code.
 */
package ru.albevik.platformsuai.android.ui.main.filterteachers;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import ru.albevik.platformsuai.android.ui.main.feedback.FeedbackFragment;

public final class FilterTeachersItemClickListener implements AdapterView.OnItemClickListener {
    public final int caseId;
    /**
     * Held as a plain Fragment because it may be either screen. Codes 0, 1 and 2 cast it to the
     * teacher-filter fragment for the position, subunit and faculty handlers, and any other code
     * casts it to the feedback fragment for the theme handler.
     */
    public final Fragment fragment;

    public FilterTeachersItemClickListener(Fragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (caseId) {
            case 0:
                FilterTeachersFragment.onPositionItemSelected((FilterTeachersFragment) fragment, parent, view, position, id);
                break;
            case 1:
                FilterTeachersFragment.onSubunitItemSelected((FilterTeachersFragment) fragment, parent, view, position, id);
                break;
            case 2:
                FilterTeachersFragment.onFacultyItemSelected((FilterTeachersFragment) fragment, parent, view, position, id);
                break;
            default:
                FeedbackFragment.onThemeItemSelected((FeedbackFragment) fragment, parent, view, position, id);
                break;
        }
    }
}
