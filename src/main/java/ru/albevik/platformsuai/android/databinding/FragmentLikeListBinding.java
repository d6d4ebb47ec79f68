/*
 * Binds the fragment_like_list layout, rooted in a ScrollView, to a holder with two required
 * children: an image and a RecyclerView. inflate builds the tree and delegates to bind, which
 * finds both children by ID and throws a NullPointerException naming the first one it cannot find.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLikeListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView imageBottomLine;

  @NonNull
  public final RecyclerView recyclerViewLike;

  private FragmentLikeListBinding(@NonNull ScrollView rootView,
      @NonNull ImageView imageBottomLine, @NonNull RecyclerView recyclerViewLike) {
    this.rootView = rootView;
    this.imageBottomLine = imageBottomLine;
    this.recyclerViewLike = recyclerViewLike;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLikeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLikeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the returned view the ScrollView root itself; when attachToParent is
    // true, the parent must be non-null for addView.
    View root = inflater.inflate(ru.albevik.platformsuai.android.R.layout.fragment_like_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLikeListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each of the two lookups, so if image_bottom_line is found but the list
    // is not, the break leaves id = R.id.recyclerViewLike.
    missingId: {
      id = ru.albevik.platformsuai.android.R.id.image_bottom_line;
      ImageView imageBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomLine == null) {
        break missingId;
      }

      // This ID is camelCase in the layout, so the R field referenced here follows that exact
      // spelling, and renaming the ID in the layout changes the field this line needs.
      id = ru.albevik.platformsuai.android.R.id.recyclerViewLike;
      RecyclerView recyclerViewLike = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLike == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast throws ClassCastException if the root is not a
      // ScrollView.
      return new FragmentLikeListBinding((ScrollView) rootView, imageBottomLine, recyclerViewLike);
    }
    // Reached only after a break; the ID's resource name makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
