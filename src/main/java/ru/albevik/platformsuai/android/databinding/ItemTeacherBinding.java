/*
 * Binds a teacher row layout to typed references for its Guideline, CircleImageView and two
 * MaterialTextView children. inflate builds item_teacher and passes the root to bind, which looks
 * up each child by ID in a fixed order. bind constructs the binding only when all four are found,
 * so every public field of a returned instance refers to a view.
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

public final class ItemTeacherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Guideline is required even though this class never uses it, so removing it from the layout
   * breaks bind.
   */
  @NonNull
  public final Guideline endImageTeacherHandbook;

  /**
   * The image view comes from the de.hdodenhof.circleimageview library. The layout must declare
   * that exact class under image_teacher_handbook, or the value returned for this typed field will
   * not be a CircleImageView.
   */
  @NonNull
  public final CircleImageView imageTeacherHandbook;

  @NonNull
  public final MaterialTextView textDescTeacher;

  @NonNull
  public final MaterialTextView textNameTeacherHandbook;

  /**
   * Private, so bind's non-null checks are the only way to build an instance.
   */
  private ItemTeacherBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline endImageTeacherHandbook, @NonNull CircleImageView imageTeacherHandbook,
      @NonNull MaterialTextView textDescTeacher, @NonNull MaterialTextView textNameTeacherHandbook) {
    this.rootView = rootView;
    this.endImageTeacherHandbook = endImageTeacherHandbook;
    this.imageTeacherHandbook = imageTeacherHandbook;
    this.textDescTeacher = textDescTeacher;
    this.textNameTeacherHandbook = textNameTeacherHandbook;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters, and attachment is a separate addView call. If
   * attachToParent is true with a null parent, that call throws.
   */
  @NonNull
  public static ItemTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout; any other root fails the cast at the constructor call
   * with ClassCastException.
   */
  @NonNull
  public static ItemTeacherBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing ID is reported below.
    int id;
    // Each break leaves id set to the ID that failed. For example, if image_teacher_handbook is
    // absent, id equals R.id.image_teacher_handbook, the two text views are never looked up, and
    // the message names the image view.
    missingId: {
      id = R.id.end_image_teacher_handbook;
      Guideline endImageTeacherHandbook = ViewBindings.findChildViewById(rootView, id);
      if (endImageTeacherHandbook == null) {
        break missingId;
      }

      id = R.id.image_teacher_handbook;
      CircleImageView imageTeacherHandbook = ViewBindings.findChildViewById(rootView, id);
      if (imageTeacherHandbook == null) {
        break missingId;
      }

      id = R.id.text_desc_teacher;
      MaterialTextView textDescTeacher = ViewBindings.findChildViewById(rootView, id);
      if (textDescTeacher == null) {
        break missingId;
      }

      id = R.id.text_name_teacher_handbook;
      MaterialTextView textNameTeacherHandbook = ViewBindings.findChildViewById(rootView, id);
      if (textNameTeacherHandbook == null) {
        break missingId;
      }

      // Reached only after all four lookups returned views.
      return new ItemTeacherBinding((ConstraintLayout) rootView, endImageTeacherHandbook,
          imageTeacherHandbook, textDescTeacher, textNameTeacherHandbook);
    }
    // Produces a name such as ru.albevik.platformsuai.android:id/text_desc_teacher for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
