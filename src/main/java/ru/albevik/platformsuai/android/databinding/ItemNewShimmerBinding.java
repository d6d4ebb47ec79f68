/*
 * Binds the item_new_shimmer layout, whose card root contains a single required child, image_new,
 * held as a plain View. With only one child, bind checks it directly and throws, without a labeled
 * block or a running id.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.albevik.platformsuai.android.R;

public final class ItemNewShimmerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final View imageNew;

  private ItemNewShimmerBinding(@NonNull MaterialCardView rootView, @NonNull View imageNew) {
    this.rootView = rootView;
    this.imageNew = imageNew;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; a given parent only lends layout params. attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_new_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewShimmerBinding bind(@NonNull View rootView) {
    // Any View subclass is accepted here, since the field type is View itself, so the layout may
    // declare image_new as any widget.
    View imageNew = ViewBindings.findChildViewById(rootView, R.id.image_new);
    if (imageNew == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.image_new)));
    }

    // The cast runs after the lookup, so a missing image_new is reported before a wrong root type
    // would be.
    return new ItemNewShimmerBinding((MaterialCardView) rootView, imageNew);
  }
}
