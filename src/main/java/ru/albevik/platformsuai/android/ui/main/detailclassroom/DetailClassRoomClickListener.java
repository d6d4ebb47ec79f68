/*
 * Routes clicks on a DetailClassRoomFragment to its to-classroom or from-classroom handler
 * according to selector, passing the fragment and the clicked view.
 */
package ru.albevik.platformsuai.android.ui.main.detailclassroom;

import android.view.View;

public final class DetailClassRoomClickListener implements View.OnClickListener {
    // Chooses which fragment handler this listener forwards to.
    public final int selector;
    public final DetailClassRoomFragment fragment;

    public DetailClassRoomClickListener(DetailClassRoomFragment detailClassRoomFragment, int i) {
        this.selector = i;
        this.fragment = detailClassRoomFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.selector;
        DetailClassRoomFragment detailClassRoomFragment = this.fragment;
        if (i == 0) {
            DetailClassRoomFragment.onToClassRoomClick(detailClassRoomFragment, view);
        } else {
            DetailClassRoomFragment.onFromClassRoomClick(detailClassRoomFragment, view);
        }
    }
}
