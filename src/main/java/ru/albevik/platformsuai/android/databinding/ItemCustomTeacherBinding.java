/*
 * Binds a ConstraintLayout item containing a Guideline, a CircleImageView and a MaterialTextView.
 * inflate loads the layout detached, adds it to the parent only on request, then calls bind. bind
 * resolves the three children in a fixed order and either builds the binding or throws with the
 * first missing resource name. The binding only keeps references to these views and holds no other
 * state.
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

import com.google.android.material.textview.MaterialTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.albevik.platformsuai.android.R;

public final class ItemCustomTeacherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline only positions other views, but bind still requires it to be present like any
   * other child.
   */
  @NonNull
  public final Guideline endImageTeacher;

  @NonNull
  public final CircleImageView imageTeacher;

  @NonNull
  public final MaterialTextView textNameTeacher;

  private ItemCustomTeacherBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline endImageTeacher, @NonNull CircleImageView imageTeacher,
      @NonNull MaterialTextView textNameTeacher) {
    this.rootView = rootView;
    this.endImageTeacher = endImageTeacher;
    this.imageTeacher = imageTeacher;
    this.textNameTeacher = textNameTeacher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_custom_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomTeacherBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each step overwrites id before its lookup, so a break names exactly the view that was not
    // found. For example, a missing image_teacher skips the text_name_teacher lookup and reports
    // image_teacher.
    missingId: {
      id = R.id.end_image_teacher;
      Guideline endImageTeacher = ViewBindings.findChildViewById(rootView, id);
      if (endImageTeacher == null) {
        break missingId;
      }

      id = R.id.image_teacher;
      // findChildViewById is generic, so each child is cast by its assignment. A view of the wrong
      // type under that ID fails here with ClassCastException, not with the missing-view error.
      CircleImageView imageTeacher = ViewBindings.findChildViewById(rootView, id);
      if (imageTeacher == null) {
        break missingId;
      }

      id = R.id.text_name_teacher;
      MaterialTextView textNameTeacher = ViewBindings.findChildViewById(rootView, id);
      if (textNameTeacher == null) {
        break missingId;
      }

      return new ItemCustomTeacherBinding((ConstraintLayout) rootView, endImageTeacher,
          imageTeacher, textNameTeacher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
