/*
 * Binds a LinearLayout date item holding a ConstraintLayout and two MaterialTextView children.
 * inflate builds the view tree and delegates to bind. bind looks up the three children by ID in
 * order and returns the binding only when all are found. Otherwise it throws, naming the first
 * missing ID.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout dateConstraintLayout;

  @NonNull
  public final MaterialTextView textDayNumber;

  @NonNull
  public final MaterialTextView textDaySymbol;

  private ItemDateBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout dateConstraintLayout, @NonNull MaterialTextView textDayNumber,
      @NonNull MaterialTextView textDaySymbol) {
    this.rootView = rootView;
    this.dateConstraintLayout = dateConstraintLayout;
    this.textDayNumber = textDayNumber;
    this.textDaySymbol = textDaySymbol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Adding to it happens separately, so bind
    // always receives the inflated LinearLayout.
    View root = inflater.inflate(R.layout.item_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // This view is looked up first. When it is missing, the day text views are never searched
      // and the error names date_constraint_layout.
      id = R.id.date_constraint_layout;
      ConstraintLayout dateConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateConstraintLayout == null) {
        break missingId;
      }

      id = R.id.text_day_number;
      MaterialTextView textDayNumber = ViewBindings.findChildViewById(rootView, id);
      if (textDayNumber == null) {
        break missingId;
      }

      id = R.id.text_day_symbol;
      MaterialTextView textDaySymbol = ViewBindings.findChildViewById(rootView, id);
      if (textDaySymbol == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after every lookup succeeded. A wrong root type
      // therefore surfaces as ClassCastException only when all three child IDs exist.
      return new ItemDateBinding((LinearLayout) rootView, dateConstraintLayout, textDayNumber,
          textDaySymbol);
    }
    // id still holds the value set by the step that broke out. getResourceName turns it into a
    // readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
