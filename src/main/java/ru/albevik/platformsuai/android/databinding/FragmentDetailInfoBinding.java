/*
 * Binds the views of the fragment_detail_info layout to typed fields: a barrier, two buttons, a
 * frame container, a ShimmerRecyclerView and a nested binding for an included layout. inflate
 * builds the tree and passes its root to bind. bind finds each required child by id, wraps the
 * included layout in its own LayoutFoundNothingBinding, and builds the object only if every lookup
 * succeeded. It throws with the first missing id's name otherwise.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.todkars.shimmer.ShimmerRecyclerView;

import ru.albevik.platformsuai.android.R;

public final class FragmentDetailInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierBottomFilters;

  @NonNull
  public final MaterialButton buttonDropFilters;

  @NonNull
  public final MaterialButton buttonOpenFilters;

  @NonNull
  public final FrameLayout containerButtonOpenFilters;

  /**
   * A nested binding rather than a view: the included layout's root is found by id in bind and
   * then bound on its own.
   */
  @NonNull
  public final LayoutFoundNothingBinding layoutFoundNothing;

  @NonNull
  public final ShimmerRecyclerView shimmerRecyclerTeacher;

  private FragmentDetailInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierBottomFilters, @NonNull MaterialButton buttonDropFilters,
      @NonNull MaterialButton buttonOpenFilters, @NonNull FrameLayout containerButtonOpenFilters,
      @NonNull LayoutFoundNothingBinding layoutFoundNothing,
      @NonNull ShimmerRecyclerView shimmerRecyclerTeacher) {
    this.rootView = rootView;
    this.barrierBottomFilters = barrierBottomFilters;
    this.buttonDropFilters = buttonDropFilters;
    this.buttonOpenFilters = buttonOpenFilters;
    this.containerButtonOpenFilters = containerButtonOpenFilters;
    this.layoutFoundNothing = layoutFoundNothing;
    this.shimmerRecyclerTeacher = shimmerRecyclerTeacher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself; the root is added to parent only when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_detail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.barrier_bottom_filters;
      Barrier barrierBottomFilters = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomFilters == null) {
        break missingId;
      }

      id = R.id.button_drop_filters;
      MaterialButton buttonDropFilters = ViewBindings.findChildViewById(rootView, id);
      if (buttonDropFilters == null) {
        break missingId;
      }

      id = R.id.button_open_filters;
      MaterialButton buttonOpenFilters = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenFilters == null) {
        break missingId;
      }

      id = R.id.container_button_open_filters;
      FrameLayout containerButtonOpenFilters = ViewBindings.findChildViewById(rootView, id);
      if (containerButtonOpenFilters == null) {
        break missingId;
      }

      id = R.id.layout_found_nothing;
      // Looked up as a plain View, since it is only the root handed on to the nested binding.
      View layoutFoundNothing = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoundNothing == null) {
        break missingId;
      }
      // The nested binding is created right away, before the remaining lookup, from the included
      // root found just above.
      LayoutFoundNothingBinding binding_layoutFoundNothing = LayoutFoundNothingBinding.bind(layoutFoundNothing);

      // Resetting id before this lookup ensures a missing shimmer view is reported under its own
      // id, not the included layout's.
      id = R.id.shimmer_recycler_teacher;
      ShimmerRecyclerView shimmerRecyclerTeacher = ViewBindings.findChildViewById(rootView, id);
      if (shimmerRecyclerTeacher == null) {
        break missingId;
      }

      // All views were found at this point; rootView must be a ConstraintLayout, or the cast
      // throws ClassCastException.
      return new FragmentDetailInfoBinding((ConstraintLayout) rootView, barrierBottomFilters,
          buttonDropFilters, buttonOpenFilters, containerButtonOpenFilters,
          binding_layoutFoundNothing, shimmerRecyclerTeacher);
    }
    // Converts the id left by the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
