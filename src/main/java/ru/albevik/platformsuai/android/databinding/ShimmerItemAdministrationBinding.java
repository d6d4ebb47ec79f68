/*
 * Binds the shimmer_item_administration layout: inflate builds the view tree and hands it to bind,
 * which looks up eleven required children by ID and stores them, with the ConstraintLayout root,
 * in public final fields. The constructor is private, so callers must go through inflate or bind
 * and then read the fields or getRoot. A binding is created only when every child is found;
 * otherwise bind throws, and no partly filled object is ever returned.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.albevik.platformsuai.android.R;

public final class ShimmerItemAdministrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View avatarDemo;

  /**
   * Typed as Guideline rather than View, so the lookup result is cast at assignment and a
   * different widget under end_image_demo fails with ClassCastException there.
   */
  @NonNull
  public final Guideline endImageDemo;

  @NonNull
  public final View firstNameDemo;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final View line7;

  @NonNull
  public final View line8;

  @NonNull
  public final View secondNameDemo;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so none of these
   * fields can hold null.
   */
  private ShimmerItemAdministrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View avatarDemo, @NonNull Guideline endImageDemo, @NonNull View firstNameDemo,
      @NonNull View line2, @NonNull View line3, @NonNull View line4, @NonNull View line5,
      @NonNull View line6, @NonNull View line7, @NonNull View line8, @NonNull View secondNameDemo) {
    this.rootView = rootView;
    this.avatarDemo = avatarDemo;
    this.endImageDemo = endImageDemo;
    this.firstNameDemo = firstNameDemo;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.line7 = line7;
    this.line8 = line8;
    this.secondNameDemo = secondNameDemo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static ShimmerItemAdministrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerItemAdministrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the view itself while a non-null parent
    // still shapes its layout params; attaching is done by addView only when asked, and a null
    // parent with attachToParent true cannot work.
    View root = inflater.inflate(R.layout.shimmer_item_administration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerItemAdministrationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break jumps past the return to the error path with id still holding the ID of the failed
    // lookup; for example, if line5 is absent, the first six lookups pass and id equals R.id.line5
    // when the break runs.
    missingId: {
      id = R.id.avatar_demo;
      View avatarDemo = ViewBindings.findChildViewById(rootView, id);
      if (avatarDemo == null) {
        break missingId;
      }

      id = R.id.end_image_demo;
      Guideline endImageDemo = ViewBindings.findChildViewById(rootView, id);
      if (endImageDemo == null) {
        break missingId;
      }

      id = R.id.first_name_demo;
      View firstNameDemo = ViewBindings.findChildViewById(rootView, id);
      if (firstNameDemo == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      View line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.line7;
      View line7 = ViewBindings.findChildViewById(rootView, id);
      if (line7 == null) {
        break missingId;
      }

      id = R.id.line8;
      View line8 = ViewBindings.findChildViewById(rootView, id);
      if (line8 == null) {
        break missingId;
      }

      id = R.id.second_name_demo;
      View secondNameDemo = ViewBindings.findChildViewById(rootView, id);
      if (secondNameDemo == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast assumes the root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ShimmerItemAdministrationBinding((ConstraintLayout) rootView, avatarDemo,
          endImageDemo, firstNameDemo, line2, line3, line4, line5, line6, line7, line8,
          secondNameDemo);
    }
    // getResourceName turns the numeric ID into its resource name, so the message names the absent
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
