/*
 * Passes the image viewer's page-change and dismiss events back to the detail-news fragment,
 * handing each call the image list given at construction. One instance can act as both listeners
 * on a viewer, so page changes and closing work on the same list.
 */
package ru.albevik.platformsuai.android.ui.main.detailnews;

import com.stfalcon.imageviewer.listeners.OnDismissListener;
import com.stfalcon.imageviewer.listeners.OnImageChangeListener;

import java.util.List;

/**
 * Передаёт смену изображения и закрытие просмотрщика ImageViewer во фрагмент.
 */
public final class DetailNewsImageListener implements OnImageChangeListener, OnDismissListener {
    public final List images;
    public final DetailNewsFragment fragment;

    public DetailNewsImageListener(List images, DetailNewsFragment fragment) {
        this.images = images;
        this.fragment = fragment;
    }

    @Override
    public void onImageChange(int position) {
        DetailNewsFragment.setSliderPosition(images, fragment, position);
    }

    @Override
    public void onDismiss() {
        DetailNewsFragment.startSliderAutoCycle(images, fragment);
    }
}
