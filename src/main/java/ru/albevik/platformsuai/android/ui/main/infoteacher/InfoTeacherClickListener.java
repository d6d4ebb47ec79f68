/*
 * Handles two clicks on the teacher-info screen; the type of the second stored value changes with
 * the case code.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher;

import android.view.View;

import com.stfalcon.imageviewer.StfalconImageViewer;

import ru.albevik.platformsuai.util.Resource;

public final class InfoTeacherClickListener implements View.OnClickListener {
    public final int caseId;
    public final InfoTeacherFragment fragment;
    public final Object resource;

    public InfoTeacherClickListener(InfoTeacherFragment fragment, Object resource, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        // Code 0 passes a Resource to the teacher-image handler. Any other code casts the value to
        // StfalconImageViewer for the poster-overlay delete handler, so a mismatched pair fails at
        // the cast.
        switch (caseId) {
            case 0:
                InfoTeacherFragment$onViewCreated$9.onTeacherImageClick(fragment, (Resource) resource, v);
                break;
            default:
                InfoTeacherFragment.onPosterOverlayDeleteClick(fragment, (StfalconImageViewer) resource, v);
                break;
        }
    }
}
