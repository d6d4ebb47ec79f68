/*
 * Forwards a click to one of five static handlers on AboutAppFragment, chosen by the selector
 * given at construction, and passes each handler the fragment and the clicked view.
 */
package ru.albevik.platformsuai.android.ui.main.aboutapp;

import android.view.View;

public final class AboutAppClickListener implements View.OnClickListener {
    // Chooses which fragment handler this listener forwards to.
    public final int selector;
    /**
     * The fragment handed to every handler as its first argument, held for as long as the listener
     * is.
     */
    public final AboutAppFragment fragment;

    public AboutAppClickListener(AboutAppFragment thisFragment, int i) {
        this.selector = i;
        this.fragment = thisFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.selector;
        AboutAppFragment aboutAppFragment = this.fragment;
        if (i == 0) {
            AboutAppFragment.onFirstViewClick(aboutAppFragment, view);
        } else if (i == 1) {
            AboutAppFragment.onSecondViewClick(aboutAppFragment, view);
        } else if (i == 2) {
            AboutAppFragment.onThirdViewClick(aboutAppFragment, view);
        } else if (i == 3) {
            AboutAppFragment.onFourthViewClick(aboutAppFragment, view);
        } else {
            AboutAppFragment.onFifthViewClick(aboutAppFragment, view);
        }
    }
}
