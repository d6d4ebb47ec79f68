/*
 * Binds the fragment_bookmarks layout, whose root is a SwipeRefreshLayout holding a
 * ShimmerRecyclerView and an included empty-state layout. The inflate overloads create the tree
 * and pass it to bind, which resolves each child by id and throws a NullPointerException naming
 * the first one missing. The included layout is wrapped in its own LayoutNothingToShowBinding, so
 * its inner views are reached through that nested object rather than through fields here.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.todkars.shimmer.ShimmerRecyclerView;

import ru.albevik.platformsuai.android.R;

public final class FragmentBookmarksBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LayoutNothingToShowBinding layoutNothingToShow;

  @NonNull
  public final ShimmerRecyclerView recyclerBookmarks;

  /**
   * Refers to the same object as rootView, so this field and getRoot() are interchangeable.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshNewsFragment;

  private FragmentBookmarksBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LayoutNothingToShowBinding layoutNothingToShow,
      @NonNull ShimmerRecyclerView recyclerBookmarks,
      @NonNull SwipeRefreshLayout swipeRefreshNewsFragment) {
    this.rootView = rootView;
    this.layoutNothingToShow = layoutNothingToShow;
    this.recyclerBookmarks = recyclerBookmarks;
    this.swipeRefreshNewsFragment = swipeRefreshNewsFragment;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not taken from any container, and the caller
    // attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; a true attachToParent adds the root afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_bookmarks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarksBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The include is found by the id on its root, then handed to
      // LayoutNothingToShowBinding.bind, so a missing include is reported before the recycler is
      // looked up.
      id = R.id.layout_nothing_to_show;
      View layoutNothingToShow = ViewBindings.findChildViewById(rootView, id);
      if (layoutNothingToShow == null) {
        break missingId;
      }
      LayoutNothingToShowBinding binding_layoutNothingToShow = LayoutNothingToShowBinding.bind(layoutNothingToShow);

      id = R.id.recycler_bookmarks;
      ShimmerRecyclerView recyclerBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerBookmarks == null) {
        break missingId;
      }

      // The swipe-refresh view is the root itself, not a child, so it is taken by cast instead of
      // an id lookup; the cast throws ClassCastException for any other root type.
      SwipeRefreshLayout swipeRefreshNewsFragment = (SwipeRefreshLayout) rootView;

      return new FragmentBookmarksBinding((SwipeRefreshLayout) rootView, binding_layoutNothingToShow,
          recyclerBookmarks, swipeRefreshNewsFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
