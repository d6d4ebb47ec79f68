/*
 * Inflates or wraps the item_filter layout and keeps typed references to its ConstraintLayout root
 * and its single required text view. Both inflate overloads end in bind. bind looks up the child
 * by id and throws if it is absent, so every instance it returns holds non-null views.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView textChipGroupFilter;

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout parameters apply, while false defers attaching to the step
    // below. A true attachToParent therefore needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView textChipGroupFilter) {
    this.rootView = rootView;
    this.textChipGroupFilter = textChipGroupFilter;
  }

  @NonNull
  public static ItemFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    missingId: {
      id = R.id.text_chip_group_filter;
      MaterialTextView textChipGroupFilter = ViewBindings.findChildViewById(rootView, id);
      if (textChipGroupFilter == null) {
        break missingId;
      }

      // The cast runs only after the child is found, and it throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new ItemFilterBinding((ConstraintLayout) rootView, textChipGroupFilter);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
