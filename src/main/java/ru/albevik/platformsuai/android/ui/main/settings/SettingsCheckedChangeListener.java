/*
 * Routes checkbox changes to one of three static settings handlers, picked by an integer fixed at
 * construction, so one listener class serves several switches. Each call passes the preferences
 * editor, the button and its new checked state straight through, leaving any writes to the
 * handler.
 */
package ru.albevik.platformsuai.android.ui.main.settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class SettingsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int actionId;
    public final SharedPreferences.Editor editor;

    public SettingsCheckedChangeListener(SharedPreferences.Editor editor, int i) {
        this.actionId = i;
        this.editor = editor;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.actionId;
        SharedPreferences.Editor editor = this.editor;
        switch (i) {
            case 0:
                SettingsFragment.onAllNotificationsChecked(editor, compoundButton, z);
                return;
            case 1:
                SettingsFragment.onGroupNotificationChecked(editor, compoundButton, z);
                return;
            // Every id besides 0 and 1 lands here, so an unexpected id silently behaves as the
            // university switch.
            default:
                SettingsFragment.onUniversityNotificationChecked(editor, compoundButton, z);
                return;
        }
    }
}
