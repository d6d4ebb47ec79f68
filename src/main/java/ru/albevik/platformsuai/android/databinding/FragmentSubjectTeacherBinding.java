/*
 * Binds the fragment_subject_teacher layout, a LinearLayout root holding an ImageView, a
 * RecyclerView and a MaterialTextView, each exposed as a final field. inflate builds the tree from
 * the layout resource and calls bind. bind looks up the three IDs in the order image_bottom_line,
 * recycler_subjects, title_education. It stops at the first missing one and reports its resource
 * name in a NullPointerException.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class FragmentSubjectTeacherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageBottomLine;

  /**
   * Only the RecyclerView itself is bound; this class sets no adapter or layout manager on it, so
   * a caller has to supply them before it shows items.
   */
  @NonNull
  public final RecyclerView recyclerSubjects;

  @NonNull
  public final MaterialTextView titleEducation;

  private FragmentSubjectTeacherBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageBottomLine, @NonNull RecyclerView recyclerSubjects,
      @NonNull MaterialTextView titleEducation) {
    this.rootView = rootView;
    this.imageBottomLine = imageBottomLine;
    this.recyclerSubjects = recyclerSubjects;
    this.titleEducation = titleEducation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubjectTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubjectTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the LinearLayout root; attaching is then
    // done by hand and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_subject_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubjectTeacherBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.image_bottom_line;
      ImageView imageBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomLine == null) {
        break missingId;
      }

      id = R.id.recycler_subjects;
      RecyclerView recyclerSubjects = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSubjects == null) {
        break missingId;
      }

      id = R.id.title_education;
      MaterialTextView titleEducation = ViewBindings.findChildViewById(rootView, id);
      if (titleEducation == null) {
        break missingId;
      }

      // Reached only after all three lookups return views; the cast to LinearLayout throws
      // ClassCastException for any other root type.
      return new FragmentSubjectTeacherBinding((LinearLayout) rootView, imageBottomLine,
          recyclerSubjects, titleEducation);
    }
    // Worked case: if only recycler_subjects is missing, the image lookup succeeds, id stays
    // R.id.recycler_subjects, title_education is never tried, and the message ends with
    // id/recycler_subjects.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
