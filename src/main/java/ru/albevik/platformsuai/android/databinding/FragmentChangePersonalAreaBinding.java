/*
 * Binds the fragment_change_personal_area layout, a LinearLayout root holding a bottom-line image
 * and a RecyclerView. The inflate overloads only create the tree and delegate to bind, which looks
 * both children up by id and throws a NullPointerException naming the first one missing.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.albevik.platformsuai.android.R;

public final class FragmentChangePersonalAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageBottomLine;

  @NonNull
  public final RecyclerView recyclerPersonalArea;

  private FragmentChangePersonalAreaBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageBottomLine, @NonNull RecyclerView recyclerPersonalArea) {
    this.rootView = rootView;
    this.imageBottomLine = imageBottomLine;
    this.recyclerPersonalArea = recyclerPersonalArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePersonalAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePersonalAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; parent only supplies layout params, and a true attachToParent
    // adds the root below, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_personal_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePersonalAreaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // For example, if image_bottom_line is present but recycler_personal_area is not, the second
    // break leaves id at R.id.recycler_personal_area and that name appears in the message.
    missingId: {
      id = R.id.image_bottom_line;
      ImageView imageBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomLine == null) {
        break missingId;
      }

      id = R.id.recycler_personal_area;
      RecyclerView recyclerPersonalArea = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPersonalArea == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, and it is reached
      // only after both lookups succeed.
      return new FragmentChangePersonalAreaBinding((LinearLayout) rootView, imageBottomLine,
          recyclerPersonalArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
