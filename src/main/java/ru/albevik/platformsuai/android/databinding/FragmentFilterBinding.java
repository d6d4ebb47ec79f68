/*
 * Binds the fragment_filter layout to final references for its ConstraintLayout root and eight
 * views: seven found by id beneath the root, and one that is the root itself. inflate inflates the
 * layout and hands the root to bind. bind checks the seven children in order, then passes the same
 * root twice to the private constructor, once as the root and once as sheetConstraintLayout.
 * Missing any child id stops bind with an exception naming that id.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.albevik.platformsuai.android.R;

public final class FragmentFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierBottomHeader;

  @NonNull
  public final TextInputLayout containerInputTextTextFilter;

  @NonNull
  public final ImageView imageBottomLine;

  @NonNull
  public final ImageView imageRecentFilters;

  @NonNull
  public final TextInputEditText inputTextTextFilter;

  @NonNull
  public final RecyclerView recyclerFilters;

  @NonNull
  public final RecyclerView recyclerRecentFilters;

  /**
   * Same object as rootView, so changes made through either field affect one view.
   */
  @NonNull
  public final ConstraintLayout sheetConstraintLayout;

  private FragmentFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierBottomHeader,
      @NonNull TextInputLayout containerInputTextTextFilter, @NonNull ImageView imageBottomLine,
      @NonNull ImageView imageRecentFilters, @NonNull TextInputEditText inputTextTextFilter,
      @NonNull RecyclerView recyclerFilters, @NonNull RecyclerView recyclerRecentFilters,
      @NonNull ConstraintLayout sheetConstraintLayout) {
    this.rootView = rootView;
    this.barrierBottomHeader = barrierBottomHeader;
    this.containerInputTextTextFilter = containerInputTextTextFilter;
    this.imageBottomLine = imageBottomLine;
    this.imageRecentFilters = imageRecentFilters;
    this.inputTextTextFilter = inputTextTextFilter;
    this.recyclerFilters = recyclerFilters;
    this.recyclerRecentFilters = recyclerRecentFilters;
    this.sheetConstraintLayout = sheetConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches manually only when asked, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // A Barrier is looked up like any other child, so removing it from the layout makes bind
      // fail even though it draws nothing.
      id = R.id.barrier_bottom_header;
      Barrier barrierBottomHeader = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomHeader == null) {
        break missingId;
      }

      id = R.id.container_input_text_text_filter;
      TextInputLayout containerInputTextTextFilter = ViewBindings.findChildViewById(rootView, id);
      if (containerInputTextTextFilter == null) {
        break missingId;
      }

      id = R.id.image_bottom_line;
      ImageView imageBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomLine == null) {
        break missingId;
      }

      id = R.id.image_recent_filters;
      ImageView imageRecentFilters = ViewBindings.findChildViewById(rootView, id);
      if (imageRecentFilters == null) {
        break missingId;
      }

      // The edit field is bound apart from its TextInputLayout container above; both ids must
      // exist.
      id = R.id.input_text_text_filter;
      TextInputEditText inputTextTextFilter = ViewBindings.findChildViewById(rootView, id);
      if (inputTextTextFilter == null) {
        break missingId;
      }

      id = R.id.recycler_filters;
      RecyclerView recyclerFilters = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFilters == null) {
        break missingId;
      }

      id = R.id.recycler_recent_filters;
      RecyclerView recyclerRecentFilters = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecentFilters == null) {
        break missingId;
      }

      // Taken from rootView rather than looked up, because findChildViewById searches only beneath
      // the root and would return null for the root's own id. This cast runs first, so a
      // non-ConstraintLayout root fails here with ClassCastException.
      ConstraintLayout sheetConstraintLayout = (ConstraintLayout) rootView;

      return new FragmentFilterBinding((ConstraintLayout) rootView, barrierBottomHeader,
          containerInputTextTextFilter, imageBottomLine, imageRecentFilters, inputTextTextFilter,
          recyclerFilters, recyclerRecentFilters, sheetConstraintLayout);
    }
    // Reached only by a break, with id holding the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
