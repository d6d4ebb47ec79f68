/*
 * Touch listener for an administration item. It passes the view, the event and the stored holder
 * to the email, phone or info touch handler, and returns that handler's boolean, which tells
 * Android whether the event was consumed.
 */
package ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo;

import android.view.MotionEvent;
import android.view.View;

public final class AdministrationTouchListener implements View.OnTouchListener {
    // Chooses which view holder handler this listener forwards to.
    public final int selector;
    public final AdministrationViewHolder holder;

    public AdministrationTouchListener(AdministrationViewHolder administrationViewHolder, int i) {
        this.selector = i;
        this.holder = administrationViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.selector;
        AdministrationViewHolder administrationViewHolder = this.holder;
        if (i == 0) {
            return AdministrationViewHolder.onEmailTouch(administrationViewHolder, view, motionEvent);
        }
        // Selector 1 is tested last: 0 is email, 1 is phone, and any other value goes to info.
        if (i != 1) {
            return AdministrationViewHolder.onInfoTouch(administrationViewHolder, view, motionEvent);
        }
        return AdministrationViewHolder.onPhoneTouch(administrationViewHolder, view, motionEvent);
    }
}
