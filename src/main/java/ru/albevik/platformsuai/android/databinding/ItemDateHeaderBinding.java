/*
 * Binds a header card whose MaterialCardView root holds a ConstraintLayout and two
 * MaterialTextView children. The one-argument inflate forwards with no parent. The three-argument
 * form inflates detached, optionally adds the view to the parent, and calls bind. bind resolves
 * the children by ID in a fixed order and returns a binding only when all three exist. If one is
 * absent, it throws an exception with that child's resource name.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

/**
 * All fields are final and set once in the private constructor, so a binding returned by bind
 * never changes which views it refers to.
 */
public final class ItemDateHeaderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout dateHeaderConstraintLayout;

  @NonNull
  public final MaterialTextView textDayNumberHeader;

  @NonNull
  public final MaterialTextView textDaySymbolHeader;

  private ItemDateHeaderBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout dateHeaderConstraintLayout,
      @NonNull MaterialTextView textDayNumberHeader, @NonNull MaterialTextView textDaySymbolHeader) {
    this.rootView = rootView;
    this.dateHeaderConstraintLayout = dateHeaderConstraintLayout;
    this.textDayNumberHeader = textDayNumberHeader;
    this.textDaySymbolHeader = textDaySymbolHeader;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the card itself, which bind casts to
    // MaterialCardView. The parent, when given, still provides layout params.
    View root = inflater.inflate(R.layout.item_date_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // A failed lookup breaks here with id left at the ID that failed. For example, a missing
    // text_day_symbol_header is reported only after the first two lookups succeeded.
    missingId: {
      id = R.id.date_header_constraint_layout;
      ConstraintLayout dateHeaderConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateHeaderConstraintLayout == null) {
        break missingId;
      }

      id = R.id.text_day_number_header;
      MaterialTextView textDayNumberHeader = ViewBindings.findChildViewById(rootView, id);
      if (textDayNumberHeader == null) {
        break missingId;
      }

      id = R.id.text_day_symbol_header;
      MaterialTextView textDaySymbolHeader = ViewBindings.findChildViewById(rootView, id);
      if (textDaySymbolHeader == null) {
        break missingId;
      }

      // The constructor is only called from this point, after every lookup returned non-null.
      return new ItemDateHeaderBinding((MaterialCardView) rootView, dateHeaderConstraintLayout,
          textDayNumberHeader, textDaySymbolHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
