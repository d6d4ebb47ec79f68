/*
 * Touch listener for a division item. It forwards the view and the MotionEvent, with the stored
 * holder, to the email touch handler for selector 0 and to the phone touch handler otherwise, and
 * returns that handler's result.
 */
package ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo;

import android.view.MotionEvent;
import android.view.View;

public final class DivisionTouchListener implements View.OnTouchListener {
    // Chooses which view holder handler this listener forwards to.
    public final int selector;
    /**
     * The holder given to either handler as its first argument.
     */
    public final DivisionViewHolder holder;

    public DivisionTouchListener(DivisionViewHolder divisionViewHolder, int i) {
        this.selector = i;
        this.holder = divisionViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.selector;
        DivisionViewHolder divisionViewHolder = this.holder;
        if (i == 0) {
            return DivisionViewHolder.onEmailTouch(divisionViewHolder, view, motionEvent);
        }
        return DivisionViewHolder.onPhoneTouch(divisionViewHolder, view, motionEvent);
    }
}
