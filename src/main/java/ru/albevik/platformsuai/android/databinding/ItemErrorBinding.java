/*
 * Binds the item_error layout's retry Button and TextView so a caller can set the message and a
 * click listener without id lookups. inflate inflates the layout, optionally adds it to a parent
 * and passes the root to bind; bind requires both children and a ConstraintLayout root.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.albevik.platformsuai.android.R;

public final class ItemErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain Button here, while item_error_full_screen uses the same button_retry id for a
   * MaterialButton; each bind searches only its own root, so the shared id does not clash.
   */
  @NonNull
  public final Button buttonRetry;

  @NonNull
  public final TextView textErrorTag;

  private ItemErrorBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonRetry,
      @NonNull TextView textErrorTag) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.textErrorTag = textErrorTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // button_retry is checked first, so if both views are missing the message names
      // button_retry.
      id = R.id.button_retry;
      Button buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.text_error_tag;
      TextView textErrorTag = ViewBindings.findChildViewById(rootView, id);
      if (textErrorTag == null) {
        break missingId;
      }

      return new ItemErrorBinding((ConstraintLayout) rootView, buttonRetry, textErrorTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
