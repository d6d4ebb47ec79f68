/*
 * Routes clicks on the detail-news screen to one of four handlers through a single listener type,
 * picking the handler by an integer case code fixed at construction. The creator pairs each code
 * with a target and payload of the types that handler expects. onClick casts both values and
 * passes them, with the clicked view, to a static handler.
 */
package ru.albevik.platformsuai.android.ui.main.detailnews;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.stfalcon.imageviewer.StfalconImageViewer;

import ru.albevik.platformsuai.data.news.tags.TagFilter;
import ru.albevik.platformsuai.util.Resource;

/**
 * Используется при нажатии на кнопки.
 *  @see DetailNewsFragment
 */
public final class DetailNewsClickListener implements View.OnClickListener {
    public final int caseId;
    public final Object target;
    public final Object payload;

    public DetailNewsClickListener(int caseId, Object target, Object payload) {
        this.caseId = caseId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        // Code 0 expects a fragment and Resource, 1 a chip adapter and TagFilter, and 2 a fragment
        // and Drawable. Any other value, not just 3, takes the viewer-dismiss branch, where a type
        // mismatch fails at the cast.
        switch (caseId) {
            case 0:
                DetailNewsFragment$loadData$1$1.openImagesViewer((DetailNewsFragment) target, (Resource) payload, v);
                break;
            case 1:
                DetailChipAdapter.DetailChipViewHolder.onChipClick((DetailChipAdapter) target, (TagFilter) payload, v);
                break;
            case 2:
                DetailNewsFragment.toggleBookmark((DetailNewsFragment) target, (Drawable) payload, v);
                break;
            default:
                DetailNewsFragment.dismissViewer((DetailNewsFragment) target, (StfalconImageViewer) payload, v);
                break;
        }
    }
}
