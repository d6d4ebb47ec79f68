/*
 * Binds a division card: a MaterialCardView root holding a Barrier, a Guideline, a CircleImageView
 * and seven MaterialTextView children. The inflate overloads build the view tree, optionally add
 * it to a parent, and pass the root to bind. bind resolves all ten children by ID in a fixed
 * order, stopping at the first that is absent and throwing with its resource name. Only when every
 * lookup succeeds does it build the binding. The binding then exposes each view as a final public
 * field.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.albevik.platformsuai.android.R;

public final class ItemDivisionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Barrier and Guideline are layout helpers rather than visible content. bind still requires both
   * to be present, so removing either from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrierBottomTitleDivision;

  @NonNull
  public final Guideline endImageDivision;

  @NonNull
  public final CircleImageView imageDivision;

  @NonNull
  public final MaterialTextView textEmailDivision;

  @NonNull
  public final MaterialTextView textHeadDivision;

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

  /**
   * Private, so bind is the only way to create a binding. Arguments must follow the same order as
   * the lookups in bind.
   */
  private ItemDivisionBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrierBottomTitleDivision, @NonNull Guideline endImageDivision,
      @NonNull CircleImageView imageDivision, @NonNull MaterialTextView textEmailDivision,
      @NonNull MaterialTextView textHeadDivision, @NonNull MaterialTextView textLocationDivision,
      @NonNull MaterialTextView textNameDivision, @NonNull MaterialTextView textPhoneDivision,
      @NonNull MaterialTextView textTimetableDivision,
      @NonNull MaterialTextView textTypeDivision) {
    this.rootView = rootView;
    this.barrierBottomTitleDivision = barrierBottomTitleDivision;
    this.endImageDivision = endImageDivision;
    this.imageDivision = imageDivision;
    this.textEmailDivision = textEmailDivision;
    this.textHeadDivision = textHeadDivision;
    this.textLocationDivision = textLocationDivision;
    this.textNameDivision = textNameDivision;
    this.textPhoneDivision = textPhoneDivision;
    this.textTimetableDivision = textTimetableDivision;
    this.textTypeDivision = textTypeDivision;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDivisionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated with attachToRoot false so the returned view is the card, not the parent.
   * The card is then added to the parent only when attachToParent is true.
   */
  @NonNull
  public static ItemDivisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_division, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDivisionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each of the ten steps sets id, searches under rootView, and breaks on null. When the loop is
    // left early, id names exactly the first missing child. For example, if text_email_division is
    // absent, the later lookups from text_head_division onward never run, and the message names
    // text_email_division.
    missingId: {
      id = R.id.barrier_bottom_title_division;
      // findChildViewById is generic, so its result is cast by this assignment. A view of another
      // type under this ID fails with ClassCastException rather than the missing-view error.
      Barrier barrierBottomTitleDivision = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomTitleDivision == null) {
        break missingId;
      }

      id = R.id.end_image_division;
      Guideline endImageDivision = ViewBindings.findChildViewById(rootView, id);
      if (endImageDivision == null) {
        break missingId;
      }

      id = R.id.image_division;
      CircleImageView imageDivision = ViewBindings.findChildViewById(rootView, id);
      if (imageDivision == null) {
        break missingId;
      }

      id = R.id.text_email_division;
      MaterialTextView textEmailDivision = ViewBindings.findChildViewById(rootView, id);
      if (textEmailDivision == null) {
        break missingId;
      }

      id = R.id.text_head_division;
      MaterialTextView textHeadDivision = ViewBindings.findChildViewById(rootView, id);
      if (textHeadDivision == null) {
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

      // Reached only after all ten lookups returned non-null. The root cast to MaterialCardView is
      // the last check, so a wrong root type is seen only when every child exists.
      return new ItemDivisionBinding((MaterialCardView) rootView, barrierBottomTitleDivision,
          endImageDivision, imageDivision, textEmailDivision, textHeadDivision, textLocationDivision,
          textNameDivision, textPhoneDivision, textTimetableDivision, textTypeDivision);
    }
    // Builds the message from the ID left by the step that broke out, giving the resource name
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
