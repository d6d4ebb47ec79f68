/*
 * Holds direct references to the views of the item_education_teacher layout, so callers can fill
 * them without repeated id lookups. A caller gets an instance in one of two ways: inflate, which
 * inflates the layout and hands its root to bind, or a direct call to bind on a view already
 * inflated from that layout. bind looks up every required child by its R.id and throws at the
 * first one that is absent. Otherwise it passes all of them to the private constructor, so every
 * public field of a returned instance is non-null. An instance only holds these references and
 * keeps no other state.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

/**
 * Exposes the root ConstraintLayout plus nine Barrier and nineteen MaterialTextView children, each
 * a final field assigned once in the constructor and never changed.
 */
public final class ItemEducationTeacherBinding implements ViewBinding {
  /**
   * Private, so getRoot is the only way to reach it; it is the same view that bind received, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding only keeps this reference and sets nothing on any Barrier; their positioning comes
   * entirely from the layout, but they are still required, so removing one from the layout makes
   * bind throw.
   */
  @NonNull
  public final Barrier barrierBetweenTitleAndText;

  @NonNull
  public final Barrier barrierBottomCity;

  @NonNull
  public final Barrier barrierBottomCountry;

  @NonNull
  public final Barrier barrierBottomDepartment;

  @NonNull
  public final Barrier barrierBottomFaculty;

  @NonNull
  public final Barrier barrierBottomFormOfStudy;

  @NonNull
  public final Barrier barrierBottomQualification;

  @NonNull
  public final Barrier barrierBottomSpecialty;

  @NonNull
  public final Barrier barrierBottomUniversity;

  /**
   * The binding sets no text on any MaterialTextView field; whoever holds the instance writes
   * them, and nothing here links a value view to its textTitle counterpart.
   */
  @NonNull
  public final MaterialTextView textCity;

  @NonNull
  public final MaterialTextView textCountry;

  @NonNull
  public final MaterialTextView textDepartment;

  @NonNull
  public final MaterialTextView textFaculty;

  @NonNull
  public final MaterialTextView textFormOfStudy;

  /**
   * Looked up and required exactly like the other views, even though no code shown here reads it.
   */
  @NonNull
  public final MaterialTextView textNeedToBarrier;

  @NonNull
  public final MaterialTextView textQualification;

  @NonNull
  public final MaterialTextView textSpecialty;

  @NonNull
  public final MaterialTextView textTitleCity;

  @NonNull
  public final MaterialTextView textTitleCountry;

  @NonNull
  public final MaterialTextView textTitleDepartment;

  @NonNull
  public final MaterialTextView textTitleFaculty;

  @NonNull
  public final MaterialTextView textTitleFormOfStudy;

  @NonNull
  public final MaterialTextView textTitleQualification;

  @NonNull
  public final MaterialTextView textTitleSpecialty;

  @NonNull
  public final MaterialTextView textTitleUniversity;

  @NonNull
  public final MaterialTextView textTitleYearOfEnding;

  @NonNull
  public final MaterialTextView textUniversity;

  @NonNull
  public final MaterialTextView textYearOfEnding;

  /**
   * Parameter order must match the argument order in bind exactly; nineteen parameters share the
   * MaterialTextView type, so swapping two compiles without error and silently puts the wrong view
   * in a field.
   */
  private ItemEducationTeacherBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierBetweenTitleAndText, @NonNull Barrier barrierBottomCity,
      @NonNull Barrier barrierBottomCountry, @NonNull Barrier barrierBottomDepartment,
      @NonNull Barrier barrierBottomFaculty, @NonNull Barrier barrierBottomFormOfStudy,
      @NonNull Barrier barrierBottomQualification, @NonNull Barrier barrierBottomSpecialty,
      @NonNull Barrier barrierBottomUniversity, @NonNull MaterialTextView textCity,
      @NonNull MaterialTextView textCountry, @NonNull MaterialTextView textDepartment,
      @NonNull MaterialTextView textFaculty, @NonNull MaterialTextView textFormOfStudy,
      @NonNull MaterialTextView textNeedToBarrier, @NonNull MaterialTextView textQualification,
      @NonNull MaterialTextView textSpecialty, @NonNull MaterialTextView textTitleCity,
      @NonNull MaterialTextView textTitleCountry, @NonNull MaterialTextView textTitleDepartment,
      @NonNull MaterialTextView textTitleFaculty, @NonNull MaterialTextView textTitleFormOfStudy,
      @NonNull MaterialTextView textTitleQualification,
      @NonNull MaterialTextView textTitleSpecialty, @NonNull MaterialTextView textTitleUniversity,
      @NonNull MaterialTextView textTitleYearOfEnding, @NonNull MaterialTextView textUniversity,
      @NonNull MaterialTextView textYearOfEnding) {
    this.rootView = rootView;
    this.barrierBetweenTitleAndText = barrierBetweenTitleAndText;
    this.barrierBottomCity = barrierBottomCity;
    this.barrierBottomCountry = barrierBottomCountry;
    this.barrierBottomDepartment = barrierBottomDepartment;
    this.barrierBottomFaculty = barrierBottomFaculty;
    this.barrierBottomFormOfStudy = barrierBottomFormOfStudy;
    this.barrierBottomQualification = barrierBottomQualification;
    this.barrierBottomSpecialty = barrierBottomSpecialty;
    this.barrierBottomUniversity = barrierBottomUniversity;
    this.textCity = textCity;
    this.textCountry = textCountry;
    this.textDepartment = textDepartment;
    this.textFaculty = textFaculty;
    this.textFormOfStudy = textFormOfStudy;
    this.textNeedToBarrier = textNeedToBarrier;
    this.textQualification = textQualification;
    this.textSpecialty = textSpecialty;
    this.textTitleCity = textTitleCity;
    this.textTitleCountry = textTitleCountry;
    this.textTitleDepartment = textTitleDepartment;
    this.textTitleFaculty = textTitleFaculty;
    this.textTitleFormOfStudy = textTitleFormOfStudy;
    this.textTitleQualification = textTitleQualification;
    this.textTitleSpecialty = textTitleSpecialty;
    this.textTitleUniversity = textTitleUniversity;
    this.textTitleYearOfEnding = textTitleYearOfEnding;
    this.textUniversity = textUniversity;
    this.textYearOfEnding = textYearOfEnding;
  }

  /**
   * Returns the same root on every call, narrowed from the View type that the ViewBinding
   * interface declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater cannot build layout params for the root from a parent,
   * and the root's layout_ attributes are not applied at inflation.
   */
  @NonNull
  public static ItemEducationTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEducationTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than the parent; a
    // non-null parent only supplies matching layout params.
    View root = inflater.inflate(R.layout.item_education_teacher, parent, false);
    // Attaching is done by hand after inflation, and it needs a non-null parent: attachToParent
    // true with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout missing a required view throws only after its root
    // has already been added to the parent.
    return bind(root);
  }

  /**
   * Every listed id must resolve below rootView, and rootView must also be a ConstraintLayout;
   * otherwise the cast at the return throws ClassCastException, which can happen only after every
   * lookup has succeeded.
   */
  @NonNull
  public static ItemEducationTeacherBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // error path with id still set; the block cannot end normally because its last statement
    // returns.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the message names the
      // earliest one; if both barrier_bottom_city and text_city are absent, barrier_bottom_city is
      // reported.
      id = R.id.barrier_between_title_and_text;
      // findChildViewById returns null rather than throwing when nothing matches; this null check
      // is what makes the view required. The result is cast to the declared local type, so a view
      // of another class under this id fails with ClassCastException instead.
      Barrier barrierBetweenTitleAndText = ViewBindings.findChildViewById(rootView, id);
      if (barrierBetweenTitleAndText == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_city;
      Barrier barrierBottomCity = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomCity == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_country;
      Barrier barrierBottomCountry = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomCountry == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_department;
      Barrier barrierBottomDepartment = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomDepartment == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_faculty;
      Barrier barrierBottomFaculty = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomFaculty == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_form_of_study;
      Barrier barrierBottomFormOfStudy = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomFormOfStudy == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_qualification;
      Barrier barrierBottomQualification = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomQualification == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_specialty;
      Barrier barrierBottomSpecialty = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomSpecialty == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_university;
      Barrier barrierBottomUniversity = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomUniversity == null) {
        break missingId;
      }

      // From here the lookups switch from barriers to text views, still following the field order
      // used by the constructor.
      id = R.id.text_city;
      MaterialTextView textCity = ViewBindings.findChildViewById(rootView, id);
      if (textCity == null) {
        break missingId;
      }

      id = R.id.text_country;
      MaterialTextView textCountry = ViewBindings.findChildViewById(rootView, id);
      if (textCountry == null) {
        break missingId;
      }

      id = R.id.text_department;
      MaterialTextView textDepartment = ViewBindings.findChildViewById(rootView, id);
      if (textDepartment == null) {
        break missingId;
      }

      id = R.id.text_faculty;
      MaterialTextView textFaculty = ViewBindings.findChildViewById(rootView, id);
      if (textFaculty == null) {
        break missingId;
      }

      id = R.id.text_form_of_study;
      MaterialTextView textFormOfStudy = ViewBindings.findChildViewById(rootView, id);
      if (textFormOfStudy == null) {
        break missingId;
      }

      // No view in this layout is optional, this one included; each check has the same shape and
      // the same effect.
      id = R.id.text_need_to_barrier;
      MaterialTextView textNeedToBarrier = ViewBindings.findChildViewById(rootView, id);
      if (textNeedToBarrier == null) {
        break missingId;
      }

      id = R.id.text_qualification;
      MaterialTextView textQualification = ViewBindings.findChildViewById(rootView, id);
      if (textQualification == null) {
        break missingId;
      }

      id = R.id.text_specialty;
      MaterialTextView textSpecialty = ViewBindings.findChildViewById(rootView, id);
      if (textSpecialty == null) {
        break missingId;
      }

      id = R.id.text_title_city;
      MaterialTextView textTitleCity = ViewBindings.findChildViewById(rootView, id);
      if (textTitleCity == null) {
        break missingId;
      }

      id = R.id.text_title_country;
      MaterialTextView textTitleCountry = ViewBindings.findChildViewById(rootView, id);
      if (textTitleCountry == null) {
        break missingId;
      }

      id = R.id.text_title_department;
      MaterialTextView textTitleDepartment = ViewBindings.findChildViewById(rootView, id);
      if (textTitleDepartment == null) {
        break missingId;
      }

      id = R.id.text_title_faculty;
      MaterialTextView textTitleFaculty = ViewBindings.findChildViewById(rootView, id);
      if (textTitleFaculty == null) {
        break missingId;
      }

      id = R.id.text_title_form_of_study;
      MaterialTextView textTitleFormOfStudy = ViewBindings.findChildViewById(rootView, id);
      if (textTitleFormOfStudy == null) {
        break missingId;
      }

      id = R.id.text_title_qualification;
      MaterialTextView textTitleQualification = ViewBindings.findChildViewById(rootView, id);
      if (textTitleQualification == null) {
        break missingId;
      }

      id = R.id.text_title_specialty;
      MaterialTextView textTitleSpecialty = ViewBindings.findChildViewById(rootView, id);
      if (textTitleSpecialty == null) {
        break missingId;
      }

      id = R.id.text_title_university;
      MaterialTextView textTitleUniversity = ViewBindings.findChildViewById(rootView, id);
      if (textTitleUniversity == null) {
        break missingId;
      }

      id = R.id.text_title_year_of_ending;
      MaterialTextView textTitleYearOfEnding = ViewBindings.findChildViewById(rootView, id);
      if (textTitleYearOfEnding == null) {
        break missingId;
      }

      id = R.id.text_university;
      MaterialTextView textUniversity = ViewBindings.findChildViewById(rootView, id);
      if (textUniversity == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below proves all twenty-eight children
      // were found.
      id = R.id.text_year_of_ending;
      MaterialTextView textYearOfEnding = ViewBindings.findChildViewById(rootView, id);
      if (textYearOfEnding == null) {
        break missingId;
      }

      // Arguments are passed positionally in the constructor's parameter order, and the cast of
      // rootView is the last check that can fail.
      return new ItemEducationTeacherBinding((ConstraintLayout) rootView,
          barrierBetweenTitleAndText, barrierBottomCity, barrierBottomCountry,
          barrierBottomDepartment, barrierBottomFaculty, barrierBottomFormOfStudy,
          barrierBottomQualification, barrierBottomSpecialty, barrierBottomUniversity, textCity,
          textCountry, textDepartment, textFaculty, textFormOfStudy, textNeedToBarrier,
          textQualification, textSpecialty, textTitleCity, textTitleCountry, textTitleDepartment,
          textTitleFaculty, textTitleFormOfStudy, textTitleQualification, textTitleSpecialty,
          textTitleUniversity, textTitleYearOfEnding, textUniversity, textYearOfEnding);
    }
    // id still holds the lookup that failed. getResourceName gives "package:type/entry", so a
    // missing text_city is reported as "ru.albevik.platformsuai.android:id/text_city".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying the resource name, so that is what a
    // caller must catch to handle a layout lacking a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
