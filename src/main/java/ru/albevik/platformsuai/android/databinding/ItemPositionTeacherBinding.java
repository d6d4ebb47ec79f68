/*
 * Binds item_position_teacher, a card root holding four text views, to final typed fields. The
 * inflate overloads produce the view tree and defer to bind. bind looks up division, institute,
 * name and rate in that order and returns a binding only when all four are present. The first
 * failed lookup ends the search, and its id becomes part of the exception message.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemPositionTeacherBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView textTeacherPositionDivision;

  @NonNull
  public final MaterialTextView textTeacherPositionInstitute;

  @NonNull
  public final MaterialTextView textTeacherPositionName;

  @NonNull
  public final MaterialTextView textTeacherPositionRate;

  private ItemPositionTeacherBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView textTeacherPositionDivision,
      @NonNull MaterialTextView textTeacherPositionInstitute,
      @NonNull MaterialTextView textTeacherPositionName,
      @NonNull MaterialTextView textTeacherPositionRate) {
    this.rootView = rootView;
    this.textTeacherPositionDivision = textTeacherPositionDivision;
    this.textTeacherPositionInstitute = textTeacherPositionInstitute;
    this.textTeacherPositionName = textTeacherPositionName;
    this.textTeacherPositionRate = textTeacherPositionRate;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPositionTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: with no parent there are no parent-derived layout params and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPositionTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView below throws NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.item_position_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPositionTeacherBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If division is found but institute is not, the break fires with id set to
      // R.id.text_teacher_position_institute, and name and rate are never looked up.
      id = R.id.text_teacher_position_division;
      MaterialTextView textTeacherPositionDivision = ViewBindings.findChildViewById(rootView, id);
      if (textTeacherPositionDivision == null) {
        break missingId;
      }

      id = R.id.text_teacher_position_institute;
      MaterialTextView textTeacherPositionInstitute = ViewBindings.findChildViewById(rootView, id);
      if (textTeacherPositionInstitute == null) {
        break missingId;
      }

      id = R.id.text_teacher_position_name;
      MaterialTextView textTeacherPositionName = ViewBindings.findChildViewById(rootView, id);
      if (textTeacherPositionName == null) {
        break missingId;
      }

      id = R.id.text_teacher_position_rate;
      MaterialTextView textTeacherPositionRate = ViewBindings.findChildViewById(rootView, id);
      if (textTeacherPositionRate == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView; this can happen only
      // after all four text views were found.
      return new ItemPositionTeacherBinding((MaterialCardView) rootView,
          textTeacherPositionDivision, textTeacherPositionInstitute, textTeacherPositionName,
          textTeacherPositionRate);
    }
    // A missing rate view, for example, produces a message ending in
    // id/text_teacher_position_rate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
