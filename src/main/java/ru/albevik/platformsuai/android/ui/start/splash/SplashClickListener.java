/*
 * Maps clicks in the splash flow to one of three static handlers, chosen by an integer fixed at
 * construction, each given the fragment and the clicked view.
 */
package ru.albevik.platformsuai.android.ui.start.splash;

import android.view.View;

public final class SplashClickListener implements View.OnClickListener {
    public final int actionId;
    public final SplashFragment fragment;

    public SplashClickListener(SplashFragment splashFragment, int i) {
        this.actionId = i;
        this.fragment = splashFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        SplashFragment splashFragment = this.fragment;
        switch (i) {
            case 0:
                SplashFragment.finishAffinity(splashFragment, view);
                return;
            case 1:
                SplashFragment.onErrorConnectCloseClick(splashFragment, view);
                return;
            // Ids other than 0 and 1 reach here, so id 2 and any unexpected value both run the
            // server-update close handler.
            default:
                SplashFragment.onUpdateServerCloseClick(splashFragment, view);
                return;
        }
    }
}
