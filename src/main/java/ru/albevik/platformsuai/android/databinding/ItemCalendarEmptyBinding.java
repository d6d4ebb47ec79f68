/*
 * Binds the item_calendar_empty layout, a ConstraintLayout holding one required text view. inflate
 * always ends in bind, which looks up that single child and either builds the holder or throws
 * naming its id.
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

public final class ItemCalendarEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView textTimeCalendarEmpty;

  private ItemCalendarEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView textTimeCalendarEmpty) {
    this.rootView = rootView;
    this.textTimeCalendarEmpty = textTimeCalendarEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated layout, not the parent. When
    // attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.item_calendar_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.text_time_calendar_empty;
      // Searched only below the root, so a root that itself carries this id does not satisfy the
      // lookup.
      MaterialTextView textTimeCalendarEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textTimeCalendarEmpty == null) {
        break missingId;
      }

      return new ItemCalendarEmptyBinding((ConstraintLayout) rootView, textTimeCalendarEmpty);
    }
    // Only one id is checked, so whenever this runs it names text_time_calendar_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
