/*
 * Handles the two clicks of a news list item with one listener type, passing its view holder,
 * adapter and Pub, with the clicked view, to a static handler of the view holder.
 */
package ru.albevik.platformsuai.android.ui.main.news;

import android.view.View;

import ru.albevik.platformsuai.data.news.Pub;

public final class NewsItemClickListener implements View.OnClickListener {
    public final int caseId;
    public final NewsAdapter.NewsViewHolder holder;
    public final NewsAdapter adapter;
    public final Pub pub;

    public NewsItemClickListener(NewsAdapter.NewsViewHolder holder, NewsAdapter adapter, Pub pub, int caseId) {
        this.caseId = caseId;
        this.holder = holder;
        this.adapter = adapter;
        this.pub = pub;
    }

    @Override
    public void onClick(View v) {
        // Code 0 is the like handler, and every other code goes to the show-fragment handler.
        switch (caseId) {
            case 0:
                NewsAdapter.NewsViewHolder.onLikeClick(holder, adapter, pub, v);
                break;
            default:
                NewsAdapter.NewsViewHolder.onShowFragmentClick(holder, adapter, pub, v);
                break;
        }
    }
}
