/*
 * Binds the fragment_education_teacher layout, a LinearLayout root with three children found by
 * id, to final non-null references. Either inflate overload inflates the layout and passes its
 * root to bind. bind looks up each child and only then builds the instance through the private
 * constructor. A layout without one of the three ids makes bind throw instead of returning a
 * partial binding.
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

public final class FragmentEducationTeacherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageBottomLine;

  @NonNull
  public final RecyclerView recyclerEducation;

  @NonNull
  public final MaterialTextView titleEducation;

  private FragmentEducationTeacherBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageBottomLine, @NonNull RecyclerView recyclerEducation,
      @NonNull MaterialTextView titleEducation) {
    this.rootView = rootView;
    this.imageBottomLine = imageBottomLine;
    this.recyclerEducation = recyclerEducation;
    this.titleEducation = titleEducation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEducationTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEducationTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, with parent only supplying layout params. When attachToParent is true
    // the root is added manually, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_education_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEducationTeacherBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on the first missing one, breaks out with its id.
    int id;
    // The three lookups run in the order image_bottom_line, recycler_education, title_education.
    // For example, if only recycler_education is absent, the first lookup succeeds and id is left
    // at R.id.recycler_education when the break fires.
    missingId: {
      id = R.id.image_bottom_line;
      ImageView imageBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomLine == null) {
        break missingId;
      }

      id = R.id.recycler_education;
      RecyclerView recyclerEducation = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEducation == null) {
        break missingId;
      }

      id = R.id.title_education;
      MaterialTextView titleEducation = ViewBindings.findChildViewById(rootView, id);
      if (titleEducation == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise this throws
      // ClassCastException even though all three children were found.
      return new FragmentEducationTeacherBinding((LinearLayout) rootView, imageBottomLine,
          recyclerEducation, titleEducation);
    }
    // Converts the id left by the break into its resource name so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
