/*
 * Routes clicks on the teacher-info screen by a case code. Code 0 casts the target to the fragment
 * and calls its reload-profile handler, and any other code casts it to ButtonInfo and passes it to
 * the button holder's runOnClick.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int caseId;
    public final Object target;

    public ButtonClickListener(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (caseId) {
            case 0:
                InfoTeacherFragment$onViewCreated$9.onReloadProfileClick(((InfoTeacherFragment) target), v);
                break;
            default:
                ButtonsAdapter.ButtonViewHolder.runOnClick(((ButtonInfo) target), v);
                break;
        }
    }
}
