/*
 * Sends clicks on the authorization screen to the enter or back handler, picked by an integer
 * fixed at construction, passing both the fragment and the clicked view to a static method.
 */
package ru.albevik.platformsuai.android.ui.start.authorization;

import android.view.View;

public final class AuthorizationClickListener implements View.OnClickListener {
    public final int actionId;
    public final AuthorizationFragment fragment;

    public AuthorizationClickListener(AuthorizationFragment authorizationFragment, int i) {
        this.actionId = i;
        this.fragment = authorizationFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        AuthorizationFragment authorizationFragment = this.fragment;
        switch (i) {
            case 0:
                AuthorizationFragment.onEnterButtonClick(authorizationFragment, view);
                return;
            // Only id 0 means enter; every other value, including 1, runs the back handler.
            default:
                AuthorizationFragment.onBackButtonClick(authorizationFragment, view);
                return;
        }
    }
}
