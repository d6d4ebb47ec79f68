/*
 * Binds the shimmer_item_handbook_study layout, whose LinearLayout root must contain a view with
 * ID avatar_demo and an ImageView with ID line2. bind finds both in that order and returns a
 * binding holding them, or throws naming the first one not found.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.albevik.platformsuai.android.R;

public final class ShimmerItemHandbookStudyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View avatarDemo;

  /**
   * Typed as ImageView, so the lookup result is cast at assignment and another widget with ID
   * line2 fails with ClassCastException.
   */
  @NonNull
  public final ImageView line2;

  private ShimmerItemHandbookStudyBinding(@NonNull LinearLayout rootView, @NonNull View avatarDemo,
      @NonNull ImageView line2) {
    this.rootView = rootView;
    this.avatarDemo = avatarDemo;
    this.line2 = line2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerItemHandbookStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerItemHandbookStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built unattached; addView runs only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.shimmer_item_handbook_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerItemHandbookStudyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.avatar_demo;
      View avatarDemo = ViewBindings.findChildViewById(rootView, id);
      if (avatarDemo == null) {
        break missingId;
      }

      id = R.id.line2;
      ImageView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, unlike the ConstraintLayout roots of the other shimmer
      // bindings.
      return new ShimmerItemHandbookStudyBinding((LinearLayout) rootView, avatarDemo, line2);
    }
    // id is R.id.avatar_demo or R.id.line2, depending on which lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
