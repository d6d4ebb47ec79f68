/*
 * Routes five profile-screen clicks through one listener type keyed by a case code, each handler
 * getting the stored fragment and the clicked view.
 */
package ru.albevik.platformsuai.android.ui.main.profile;

import android.view.View;

/**
 * Слушатель нажатий для фрагмента профиля.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final int caseId;
    public final ProfileFragment fragment;

    public ProfileClickListener(ProfileFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Codes 0 to 3 call the cancel-edit, edit-profile, change-image and go-to-bookmarks
        // handlers and return right away. Any other code, not just 4, reaches the separate
        // bookmarks handler.
        switch (caseId) {
            case 0:
                ProfileFragment.onCancelEditClick(fragment, v);
                return;
            case 1:
                ProfileFragment.onEditProfileClick(fragment, v);
                return;
            case 2:
                ProfileFragment.onChangeImageClick(fragment, v);
                return;
            case 3:
                ProfileFragment.onGoToBookmarksClick(fragment, v);
                return;
            default:
                ProfileFragment.onBookmarksClick(fragment, v);
        }
    }
}
