/*
 * Wraps the item_subject_teacher layout, whose root is a single MaterialTextView. No children are
 * looked up: inflate creates the view and bind wraps an existing one, and the caller fills the
 * text through getRoot.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemSubjectTeacherBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private ItemSubjectTeacherBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent gives the root its layout parameters. The root is attached with addView only when
   * attachToParent is true, and a null parent in that case throws at addView.
   */
  @NonNull
  public static ItemSubjectTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_subject_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectTeacherBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only validation of the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a MaterialTextView throws ClassCastException here.
    return new ItemSubjectTeacherBinding((MaterialTextView) rootView);
  }
}
