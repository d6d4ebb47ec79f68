/*
 * Handles clicks that toggle one of three notification settings, chosen by an integer fixed at
 * construction. Unlike the checked-change listener, it calls fragment instance methods rather than
 * static ones and hands them only the editor, dropping the clicked view and any checked state.
 */
package ru.albevik.platformsuai.android.ui.main.settings;

import android.content.SharedPreferences;
import android.view.View;

public final class SettingsEditorClickListener implements View.OnClickListener {
    public final int actionId;
    public final SharedPreferences.Editor editor;
    public final SettingsFragment fragment;

    public SettingsEditorClickListener(SettingsFragment settingsFragment, SharedPreferences.Editor editor, int i) {
        this.actionId = i;
        this.fragment = settingsFragment;
        this.editor = editor;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        SharedPreferences.Editor editor = this.editor;
        SettingsFragment settingsFragment = this.fragment;
        switch (i) {
            case 0:
                settingsFragment.toggleAllNotificationsOnClick(editor);
                return;
            case 1:
                settingsFragment.toggleGroupNotificationOnClick(editor);
                return;
            // Any id other than 0 or 1 reaches this branch and toggles the university setting.
            default:
                settingsFragment.toggleUniversityNotificationOnClick(editor);
                return;
        }
    }
}
