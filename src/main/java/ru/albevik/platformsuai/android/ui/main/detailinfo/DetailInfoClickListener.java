/*
 * Routes clicks on a DetailInfoFragment to opening the filters, dropping the filters or closing
 * the search view, according to selector.
 */
package ru.albevik.platformsuai.android.ui.main.detailinfo;

import android.view.View;

public final class DetailInfoClickListener implements View.OnClickListener {
    // Chooses which fragment handler this listener forwards to.
    public final int selector;
    public final DetailInfoFragment fragment;

    public DetailInfoClickListener(DetailInfoFragment detailInfoFragment, int i) {
        this.selector = i;
        this.fragment = detailInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.selector;
        DetailInfoFragment detailInfoFragment = this.fragment;
        if (i == 0) {
            DetailInfoFragment.onOpenFiltersClick(detailInfoFragment, view);
        } else if (i != 1) {
            DetailInfoFragment.closeSearchView(detailInfoFragment, view);
        } else {
            DetailInfoFragment.onDropFiltersClick(detailInfoFragment, view);
        }
    }
}
