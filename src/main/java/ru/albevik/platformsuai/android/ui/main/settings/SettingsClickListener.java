/*
 * Dispatches clicks from several settings views to one of five fragment methods, chosen by an
 * integer set at construction. The clicked view is ignored, so only the id decides the action.
 */
package ru.albevik.platformsuai.android.ui.main.settings;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;
    public final int actionId;

    public SettingsClickListener(SettingsFragment settingsFragment, int i) {
        this.actionId = i;
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        SettingsFragment settingsFragment = this.fragment;
        switch (i) {
            case 0:
                settingsFragment.logoutOnClick();
                return;
            case 1:
                settingsFragment.openChangePersonalArea();
                return;
            case 2:
                settingsFragment.openFeedback();
                return;
            case 3:
                settingsFragment.toggleThemeOnClick();
                return;
            // Ids above 3 and negative ids all fall through to this branch, so a wrong id still
            // triggers an action rather than failing.
            default:
                settingsFragment.openAdditionalInfo();
                return;
        }
    }
}
