/*
 * Binds the view_image_overlay layout, a ConstraintLayout root with one required ImageButton whose
 * ID is posterOverlayDeleteButton. inflate creates the tree and passes it to bind, which finds the
 * button, or throws naming its ID, and exposes it as a public final field.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.albevik.platformsuai.android.R;

public final class ViewImageOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ImageButton, so the lookup result is cast at assignment and another widget with this
   * ID fails with ClassCastException.
   */
  @NonNull
  public final ImageButton posterOverlayDeleteButton;

  private ViewImageOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton posterOverlayDeleteButton) {
    this.rootView = rootView;
    this.posterOverlayDeleteButton = posterOverlayDeleteButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built unattached and added to parent only when attachToParent is true, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.view_image_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageOverlayBinding bind(@NonNull View rootView) {
    // A missing required child is reported by its ID.
    int id;
    // With a single lookup in the block, reaching the throw always means posterOverlayDeleteButton
    // was not found.
    missingId: {
      id = R.id.posterOverlayDeleteButton;
      ImageButton posterOverlayDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (posterOverlayDeleteButton == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout and throws ClassCastException otherwise.
      return new ViewImageOverlayBinding((ConstraintLayout) rootView, posterOverlayDeleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
