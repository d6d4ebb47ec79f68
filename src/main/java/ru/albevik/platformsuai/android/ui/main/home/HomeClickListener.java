/*
 * Handles three home-screen clicks with one listener type, passing the stored fragment and clicked
 * view. Case code 0 goes to the group-number chip handler, 1 to the go-to-calendar button handler,
 * and any other code to the date-header container handler.
 */
package ru.albevik.platformsuai.android.ui.main.home;

import android.view.View;

/**
 * Слушатель нажатий для Home фрагмента.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final int caseId;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (caseId) {
            case 0:
                HomeFragment.onChipNumberGroupClick(fragment, v);
                break;
            case 1:
                HomeFragment.onButtonGoToCalendarClick(fragment, v);
                break;
            default:
                HomeFragment.onContainerDateHeaderClick(fragment, v);
                break;
        }
    }
}
