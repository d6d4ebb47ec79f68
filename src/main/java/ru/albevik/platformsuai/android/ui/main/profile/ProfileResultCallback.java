/*
 * Serves the profile fragment in two roles. As an activity result callback it forwards each
 * ActivityResult to the gallery-result handler. As the image viewer's ImageLoader it casts each
 * image to String and passes it, with the target view, to the fragment's loader.
 */
package ru.albevik.platformsuai.android.ui.main.profile;

import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.stfalcon.imageviewer.loader.ImageLoader;

public final class ProfileResultCallback implements ActivityResultCallback, ImageLoader {
    public final ProfileFragment fragment;

    public ProfileResultCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        ProfileFragment.onImageFromGalleryResult(fragment, (ActivityResult) result);
    }

    @Override
    public void loadImage(ImageView view, Object uri) {
        ProfileFragment.loadViewerImage(fragment, view, (String) uri);
    }
}
