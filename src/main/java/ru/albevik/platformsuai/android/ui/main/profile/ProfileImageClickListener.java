/*
 * Handles clicks on the profile avatar and inside its image viewer; the case code sets the type of
 * the stored image value.
 */
package ru.albevik.platformsuai.android.ui.main.profile;

import android.view.View;

import com.stfalcon.imageviewer.StfalconImageViewer;

import ru.albevik.platformsuai.util.Resource;

/**
 * Слушатель нажатий для изображения профиля и его просмотрщика.
 */
public final class ProfileImageClickListener implements View.OnClickListener {
    public final int caseId;
    public final ProfileFragment fragment;
    public final Object image;

    public ProfileImageClickListener(ProfileFragment fragment, Object image, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        // Code 0 passes a Resource to the avatar handler. Any other code casts the value to
        // StfalconImageViewer for the close-viewer handler, so a mismatched pair fails at the
        // cast.
        switch (caseId) {
            case 0:
                ProfileFragment$bindStudent$3$1.onAvatarClick(fragment, ((Resource) image), v);
                break;
            default:
                ProfileFragment.onCloseViewerClick(fragment, ((StfalconImageViewer) image), v);
                break;
        }
    }
}
