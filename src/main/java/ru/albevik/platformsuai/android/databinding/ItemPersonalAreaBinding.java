/*
 * Binds item_personal_area, a ConstraintLayout holding a guideline, a plain image, a circular
 * image and three text views. inflate builds the tree from item_personal_area, adds it to a parent
 * if asked, and calls bind. bind walks the six ids in a fixed sequence and shares one id variable,
 * so the failure path knows which lookup failed. Either every field is set to a found view, or
 * construction is abandoned with a NullPointerException.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.albevik.platformsuai.android.R;

public final class ItemPersonalAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline endImagePersonalArea;

  @NonNull
  public final ImageView imageCurrentAccount;

  /**
   * CircleImageView comes from the circleimageview library. If image_personal_area names a view of
   * another class, the assignment in bind fails with ClassCastException rather than returning
   * null.
   */
  @NonNull
  public final CircleImageView imagePersonalArea;

  @NonNull
  public final MaterialTextView textFacultyAndCode;

  @NonNull
  public final MaterialTextView textFirstLitterTypeEducation;

  @NonNull
  public final MaterialTextView textTypeEducationAndGroupStudent;

  private ItemPersonalAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline endImagePersonalArea, @NonNull ImageView imageCurrentAccount,
      @NonNull CircleImageView imagePersonalArea, @NonNull MaterialTextView textFacultyAndCode,
      @NonNull MaterialTextView textFirstLitterTypeEducation,
      @NonNull MaterialTextView textTypeEducationAndGroupStudent) {
    this.rootView = rootView;
    this.endImagePersonalArea = endImagePersonalArea;
    this.imageCurrentAccount = imageCurrentAccount;
    this.imagePersonalArea = imagePersonalArea;
    this.textFacultyAndCode = textFacultyAndCode;
    this.textFirstLitterTypeEducation = textFirstLitterTypeEducation;
    this.textTypeEducationAndGroupStudent = textTypeEducationAndGroupStudent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree; parent only provides layout params. addView below
    // needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_personal_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalAreaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step assigns id before its lookup, so if the lookup returns null, the code after the
      // block reads exactly that id. A layout lacking only text_faculty_and_code passes three
      // checks and breaks on the fourth, with id equal to R.id.text_faculty_and_code.
      id = R.id.end_image_personal_area;
      Guideline endImagePersonalArea = ViewBindings.findChildViewById(rootView, id);
      if (endImagePersonalArea == null) {
        break missingId;
      }

      id = R.id.image_current_account;
      ImageView imageCurrentAccount = ViewBindings.findChildViewById(rootView, id);
      if (imageCurrentAccount == null) {
        break missingId;
      }

      id = R.id.image_personal_area;
      CircleImageView imagePersonalArea = ViewBindings.findChildViewById(rootView, id);
      if (imagePersonalArea == null) {
        break missingId;
      }

      id = R.id.text_faculty_and_code;
      MaterialTextView textFacultyAndCode = ViewBindings.findChildViewById(rootView, id);
      if (textFacultyAndCode == null) {
        break missingId;
      }

      id = R.id.text_first_litter_type_education;
      MaterialTextView textFirstLitterTypeEducation = ViewBindings.findChildViewById(rootView, id);
      if (textFirstLitterTypeEducation == null) {
        break missingId;
      }

      id = R.id.text_type_education_and_group_student;
      MaterialTextView textTypeEducationAndGroupStudent = ViewBindings.findChildViewById(rootView, id);
      if (textTypeEducationAndGroupStudent == null) {
        break missingId;
      }

      // Only reached after all six lookups returned views. The root cast fails if the layout's top
      // element is not a ConstraintLayout.
      return new ItemPersonalAreaBinding((ConstraintLayout) rootView, endImagePersonalArea,
          imageCurrentAccount, imagePersonalArea, textFacultyAndCode, textFirstLitterTypeEducation,
          textTypeEducationAndGroupStudent);
    }
    // The message then ends in the name of the failed id, for example id/text_faculty_and_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
