/*
 * Inflates or wraps the item_handbook_detail_department layout and exposes its ConstraintLayout
 * root plus six required text views. inflate builds the layout and calls bind. bind looks up each
 * child by id in a fixed order and stops at the first one missing, so a returned binding never
 * holds a null field. All fields are final, so each binding stays tied to the views it found when
 * it was bound.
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

public final class ItemHandbookDetailDepartmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView textEmailDivision;

  @NonNull
  public final MaterialTextView textLocationDivision;

  @NonNull
  public final MaterialTextView textNameDivision;

  @NonNull
  public final MaterialTextView textPhoneDivision;

  @NonNull
  public final MaterialTextView textTimetableDivision;

  @NonNull
  public final MaterialTextView textTypeDivision;

  @NonNull
  public static ItemHandbookDetailDepartmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHandbookDetailDepartmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent and false applies the parent's layout parameters without attaching.
    // Attaching happens below only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_handbook_detail_department, parent, false);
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

  /**
   * The constructor is private, so the only way to build an instance is through bind, which has
   * checked every argument for null.
   */
  private ItemHandbookDetailDepartmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView textEmailDivision,
      @NonNull MaterialTextView textLocationDivision, @NonNull MaterialTextView textNameDivision,
      @NonNull MaterialTextView textPhoneDivision, @NonNull MaterialTextView textTimetableDivision,
      @NonNull MaterialTextView textTypeDivision) {
    this.rootView = rootView;
    this.textEmailDivision = textEmailDivision;
    this.textLocationDivision = textLocationDivision;
    this.textNameDivision = textNameDivision;
    this.textPhoneDivision = textPhoneDivision;
    this.textTimetableDivision = textTimetableDivision;
    this.textTypeDivision = textTypeDivision;
  }

  @NonNull
  public static ItemHandbookDetailDepartmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run email, location, name, phone, timetable, type. When several views are missing,
    // only the first in that order is reported. For example, with location and phone both absent,
    // the break leaves id at text_location_division and phone is never checked.
    missingId: {
      id = R.id.text_email_division;
      MaterialTextView textEmailDivision = ViewBindings.findChildViewById(rootView, id);
      if (textEmailDivision == null) {
        break missingId;
      }

      id = R.id.text_location_division;
      MaterialTextView textLocationDivision = ViewBindings.findChildViewById(rootView, id);
      if (textLocationDivision == null) {
        break missingId;
      }

      id = R.id.text_name_division;
      MaterialTextView textNameDivision = ViewBindings.findChildViewById(rootView, id);
      if (textNameDivision == null) {
        break missingId;
      }

      id = R.id.text_phone_division;
      MaterialTextView textPhoneDivision = ViewBindings.findChildViewById(rootView, id);
      if (textPhoneDivision == null) {
        break missingId;
      }

      id = R.id.text_timetable_division;
      MaterialTextView textTimetableDivision = ViewBindings.findChildViewById(rootView, id);
      if (textTimetableDivision == null) {
        break missingId;
      }

      id = R.id.text_type_division;
      MaterialTextView textTypeDivision = ViewBindings.findChildViewById(rootView, id);
      if (textTypeDivision == null) {
        break missingId;
      }

      // The root cast happens only after all six lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new ItemHandbookDetailDepartmentBinding((ConstraintLayout) rootView,
          textEmailDivision, textLocationDivision, textNameDivision, textPhoneDivision,
          textTimetableDivision, textTypeDivision);
    }
    // id still holds the value set just before the failed lookup, and getResourceName gives its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
