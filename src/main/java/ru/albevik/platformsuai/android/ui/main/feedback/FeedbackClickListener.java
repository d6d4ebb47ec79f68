/*
 * Serves two feedback-screen buttons with one listener type: case code 0 runs the attach-file
 * handler, and every other code runs the send handler, each getting the stored fragment and the
 * clicked view.
 */
package ru.albevik.platformsuai.android.ui.main.feedback;

import android.view.View;

public final class FeedbackClickListener implements View.OnClickListener {
    public final int caseId;
    public final FeedbackFragment fragment;

    public FeedbackClickListener(FeedbackFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (caseId) {
            case 0:
                FeedbackFragment.onAttachFileClick(fragment, v);
                break;
            default:
                FeedbackFragment.onSendClick(fragment, v);
                break;
        }
    }
}
