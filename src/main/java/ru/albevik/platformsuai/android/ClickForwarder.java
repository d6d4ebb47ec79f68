/*
 * Sends a view click to one of two static MainActivity handlers, chosen by a code given at
 * construction: 0 calls openSearchLessonFromCalendar and any other value calls onFabClick.
 */
package ru.albevik.platformsuai.android;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {

    public final int type;
    public final MainActivity activity;

    public ClickForwarder(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                MainActivity.openSearchLessonFromCalendar(activity, view);
                break;
            default:
                MainActivity.onFabClick(activity, view);
                break;
        }

    }

}
