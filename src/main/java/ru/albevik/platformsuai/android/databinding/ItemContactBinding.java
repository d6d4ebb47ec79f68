/*
 * Binds a ConstraintLayout row with two MaterialTextView children found by ID. Either inflate
 * overload builds the tree and passes its root to bind. bind looks up both children in order and
 * returns a binding only when both exist. Otherwise it throws with the resource name of the
 * missing one.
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

public final class ItemContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView textClassroomTeacher;

  @NonNull
  public final MaterialTextView textTitleClassroomTeacher;

  private ItemContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView textClassroomTeacher,
      @NonNull MaterialTextView textTitleClassroomTeacher) {
    this.rootView = rootView;
    this.textClassroomTeacher = textClassroomTeacher;
    this.textTitleClassroomTeacher = textTitleClassroomTeacher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the new ConstraintLayout instead of the
    // parent, which the root cast in bind needs. A given parent still supplies the layout params.
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The lookup order decides which ID is reported. If both children are absent, only
    // text_classroom_teacher is named.
    missingId: {
      id = R.id.text_classroom_teacher;
      MaterialTextView textClassroomTeacher = ViewBindings.findChildViewById(rootView, id);
      if (textClassroomTeacher == null) {
        break missingId;
      }

      id = R.id.text_title_classroom_teacher;
      MaterialTextView textTitleClassroomTeacher = ViewBindings.findChildViewById(rootView, id);
      if (textTitleClassroomTeacher == null) {
        break missingId;
      }

      // Reached only after both lookups succeed, so neither field is ever null.
      return new ItemContactBinding((ConstraintLayout) rootView, textClassroomTeacher,
          textTitleClassroomTeacher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
