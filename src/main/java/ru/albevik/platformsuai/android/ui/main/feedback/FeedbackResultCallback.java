/*
 * Forwards activity results to the feedback fragment, using a case code to decide how the untyped
 * result is cast.
 */
package ru.albevik.platformsuai.android.ui.main.feedback;

import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class FeedbackResultCallback implements ActivityResultCallback {
    public final int caseId;
    public final FeedbackFragment fragment;

    public FeedbackResultCallback(FeedbackFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        // Code 0 reads the result as a picked image Uri, and any other code casts it to
        // ActivityResult for the crop handler, so the code must match the registered launcher's
        // result type or the cast fails.
        switch (caseId) {
            case 0:
                FeedbackFragment.onImagePicked(fragment, (Uri) result);
                break;
            default:
                FeedbackFragment.onCropResult(fragment, (ActivityResult) result);
                break;
        }
    }
}
