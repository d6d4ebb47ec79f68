/*
 * Binds item_photo_news, a CardView root around one required ImageView, image_gallery_photo. bind
 * looks up that single child and throws a NullPointerException with its resource name when it is
 * absent. Otherwise it wraps the root and the image in a new binding.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.albevik.platformsuai.android.R;

public final class ItemPhotoNewsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageGalleryPhoto;

  private ItemPhotoNewsBinding(@NonNull CardView rootView, @NonNull ImageView imageGalleryPhoto) {
    this.rootView = rootView;
    this.imageGalleryPhoto = imageGalleryPhoto;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate overloads, parent only contributes layout params. addView requires
    // it to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_photo_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoNewsBinding bind(@NonNull View rootView) {
    // There is a single lookup, so the id is used inline instead of being tracked in a variable
    // for the error path.
    ImageView imageGalleryPhoto = ViewBindings.findChildViewById(rootView, R.id.image_gallery_photo);
    if (imageGalleryPhoto == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.image_gallery_photo)));
    }

    // The cast to CardView also succeeds for subclasses such as MaterialCardView; any other root
    // type throws ClassCastException.
    return new ItemPhotoNewsBinding((CardView) rootView, imageGalleryPhoto);
  }
}
