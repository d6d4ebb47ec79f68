/*
 * Binds the teachers_info_demo_dark layout with the same five child IDs and types as the teacher
 * shimmer binding: avatar_demo, a Guideline end_image_demo, line2, line3 and name_demo under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind, which checks the children
 * in that order and returns a filled binding, or throws naming the first absent ID.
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

public final class TeachersInfoDemoDarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View avatarDemo;

  /**
   * Declared as Guideline, so the lookup result is cast at assignment and a different widget with
   * this ID fails with ClassCastException.
   */
  @NonNull
  public final Guideline endImageDemo;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View nameDemo;

  private TeachersInfoDemoDarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull View avatarDemo, @NonNull Guideline endImageDemo, @NonNull View line2,
      @NonNull View line3, @NonNull View nameDemo) {
    this.rootView = rootView;
    this.avatarDemo = avatarDemo;
    this.endImageDemo = endImageDemo;
    this.line2 = line2;
    this.line3 = line3;
    this.nameDemo = nameDemo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeachersInfoDemoDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeachersInfoDemoDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent shape the root's layout params without attaching it;
    // attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.teachers_info_demo_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeachersInfoDemoDarkBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // On a failed lookup the break skips the return, and id keeps that child's ID; for example,
    // with name_demo absent, four lookups pass and id equals R.id.name_demo.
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

      id = R.id.name_demo;
      View nameDemo = ViewBindings.findChildViewById(rootView, id);
      if (nameDemo == null) {
        break missingId;
      }

      return new TeachersInfoDemoDarkBinding((ConstraintLayout) rootView, avatarDemo, endImageDemo,
          line2, line3, nameDemo);
    }
    // The exception message carries the resource name of whichever ID broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
