/*
 * Wraps the view tree of the fragment_filter_teachers layout in a holder that exposes nine
 * required child views as final fields: two buttons, three text-input containers, their three
 * auto-complete fields and one image. Callers get an instance from inflate, which builds the tree
 * and then delegates to bind, or from bind directly on a tree that already exists. bind finds
 * every child by resource ID before the private constructor runs, so a binding it returns never
 * holds a null view. A child that cannot be found stops the call with an exception naming that ID.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentFilterTeachersBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows ViewBinding's View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonConfirm;

  @NonNull
  public final MaterialButton buttonDeleteFilters;

  @NonNull
  public final TextInputLayout containerEditTextFilterDivision;

  @NonNull
  public final TextInputLayout containerEditTextFilterFaculty;

  @NonNull
  public final TextInputLayout containerEditTextFilterPosition;

  @NonNull
  public final MaterialAutoCompleteTextView editTextFilterDivision;

  @NonNull
  public final MaterialAutoCompleteTextView editTextFilterFaculty;

  @NonNull
  public final MaterialAutoCompleteTextView editTextFilterPosition;

  @NonNull
  public final ImageView imageBottomLineSearchLesson;

  /**
   * Private so that bind is the only way to create an instance, which means every argument has
   * already been found and checked non-null.
   */
  private FragmentFilterTeachersBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonConfirm, @NonNull MaterialButton buttonDeleteFilters,
      @NonNull TextInputLayout containerEditTextFilterDivision,
      @NonNull TextInputLayout containerEditTextFilterFaculty,
      @NonNull TextInputLayout containerEditTextFilterPosition,
      @NonNull MaterialAutoCompleteTextView editTextFilterDivision,
      @NonNull MaterialAutoCompleteTextView editTextFilterFaculty,
      @NonNull MaterialAutoCompleteTextView editTextFilterPosition,
      @NonNull ImageView imageBottomLineSearchLesson) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.buttonDeleteFilters = buttonDeleteFilters;
    this.containerEditTextFilterDivision = containerEditTextFilterDivision;
    this.containerEditTextFilterFaculty = containerEditTextFilterFaculty;
    this.containerEditTextFilterPosition = containerEditTextFilterPosition;
    this.editTextFilterDivision = editTextFilterDivision;
    this.editTextFilterFaculty = editTextFilterFaculty;
    this.editTextFilterPosition = editTextFilterPosition;
    this.imageBottomLineSearchLesson = imageBottomLineSearchLesson;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterTeachersBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterTeachersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it; passing false
    // makes inflate return the new layout root rather than the parent, and that root is what bind
    // needs.
    View root = inflater.inflate(ru.albevik.platformsuai.android.R.layout.fragment_filter_teachers, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterTeachersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID it is about to search in id before the lookup, so a break leaves id
    // holding exactly the missing view's ID. Lookups run in a fixed order and stop at the first
    // failure, so one call reports only one missing view. Example: if button_confirm is found but
    // button_delete_filters is not, the block exits at the second check with id =
    // R.id.button_delete_filters.
    missingId: {
      id = ru.albevik.platformsuai.android.R.id.button_confirm;
      MaterialButton buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.button_delete_filters;
      MaterialButton buttonDeleteFilters = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteFilters == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.container_edit_text_filter_division;
      TextInputLayout containerEditTextFilterDivision = ViewBindings.findChildViewById(rootView, id);
      if (containerEditTextFilterDivision == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.container_edit_text_filter_faculty;
      TextInputLayout containerEditTextFilterFaculty = ViewBindings.findChildViewById(rootView, id);
      if (containerEditTextFilterFaculty == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.container_edit_text_filter_position;
      TextInputLayout containerEditTextFilterPosition = ViewBindings.findChildViewById(rootView, id);
      if (containerEditTextFilterPosition == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.edit_text_filter_division;
      MaterialAutoCompleteTextView editTextFilterDivision = ViewBindings.findChildViewById(rootView, id);
      if (editTextFilterDivision == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.edit_text_filter_faculty;
      MaterialAutoCompleteTextView editTextFilterFaculty = ViewBindings.findChildViewById(rootView, id);
      if (editTextFilterFaculty == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.edit_text_filter_position;
      MaterialAutoCompleteTextView editTextFilterPosition = ViewBindings.findChildViewById(rootView, id);
      if (editTextFilterPosition == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.image_bottom_line_search_lesson;
      ImageView imageBottomLineSearchLesson = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomLineSearchLesson == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // supplied root is not a LinearLayout.
      return new FragmentFilterTeachersBinding((LinearLayout) rootView, buttonConfirm,
          buttonDeleteFilters, containerEditTextFilterDivision, containerEditTextFilterFaculty,
          containerEditTextFilterPosition, editTextFilterDivision, editTextFilterFaculty,
          editTextFilterPosition, imageBottomLineSearchLesson);
    }
    // Runs only after a break; getResourceName turns the numeric ID into its "package:type/entry"
    // name for the message, and throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
