/*
 * Binds the fragment_search_lesson layout to typed fields: a nested ItemDateHeaderBinding for the
 * header container, three ViewStub placeholders, two lists and a SearchableSpinner. inflate
 * creates the view tree and passes its root to bind. bind checks ten child ids in order and throws
 * on the first missing one. The root view appears twice in the result, once as the private root
 * and once as containerBottomSheetSearchLesson.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.peltatro.searchablespinner.SearchableSpinner;

import ru.albevik.platformsuai.android.R;

public final class FragmentSearchLessonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root LinearLayout itself, not a child, so it is the same object getRoot returns;
   * changes made through either field affect one view.
   */
  @NonNull
  public final LinearLayout containerBottomSheetSearchLesson;

  /**
   * Holds a nested binding, not a View, so the header's own child views are reached through that
   * binding.
   */
  @NonNull
  public final ItemDateHeaderBinding containerDateHeader;

  @NonNull
  public final ConstraintLayout containerDates;

  @NonNull
  public final Guideline endDateHeader;

  @NonNull
  public final ImageView imageBottomLineSearchLesson;

  /**
   * The ViewStub fields keep pointing at the stubs. After ViewStub.inflate replaces a stub in the
   * hierarchy, the inflated layout must be taken from the value inflate returns. A second inflate
   * on the same stub fails because the stub no longer has a parent.
   */
  @NonNull
  public final ViewStub layoutLoading;

  @NonNull
  public final ViewStub layoutSearchLesson;

  @NonNull
  public final ViewStub layoutWeekend;

  @NonNull
  public final RecyclerView recyclerDates;

  @NonNull
  public final RecyclerView recyclerLessons;

  @NonNull
  public final SearchableSpinner spinnerFiltersTimetable;

  private FragmentSearchLessonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerBottomSheetSearchLesson,
      @NonNull ItemDateHeaderBinding containerDateHeader,
      @NonNull ConstraintLayout containerDates, @NonNull Guideline endDateHeader,
      @NonNull ImageView imageBottomLineSearchLesson, @NonNull ViewStub layoutLoading,
      @NonNull ViewStub layoutSearchLesson, @NonNull ViewStub layoutWeekend,
      @NonNull RecyclerView recyclerDates, @NonNull RecyclerView recyclerLessons,
      @NonNull SearchableSpinner spinnerFiltersTimetable) {
    this.rootView = rootView;
    this.containerBottomSheetSearchLesson = containerBottomSheetSearchLesson;
    this.containerDateHeader = containerDateHeader;
    this.containerDates = containerDates;
    this.endDateHeader = endDateHeader;
    this.imageBottomLineSearchLesson = imageBottomLineSearchLesson;
    this.layoutLoading = layoutLoading;
    this.layoutSearchLesson = layoutSearchLesson;
    this.layoutWeekend = layoutWeekend;
    this.recyclerDates = recyclerDates;
    this.recyclerLessons = recyclerLessons;
    this.spinnerFiltersTimetable = spinnerFiltersTimetable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root, not parent, goes to bind; attaching by hand afterwards keeps it that way. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchLessonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Needs no lookup because it is the root itself, so it can never trigger the missing-id
      // error. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout containerBottomSheetSearchLesson = (LinearLayout) rootView;

      id = R.id.container_date_header;
      View containerDateHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerDateHeader == null) {
        break missingId;
      }
      // The found header view is passed to ItemDateHeaderBinding.bind, and only the nested binding
      // it returns is kept; the raw header view is stored in no field.
      ItemDateHeaderBinding binding_containerDateHeader = ItemDateHeaderBinding.bind(containerDateHeader);

      id = R.id.container_dates;
      ConstraintLayout containerDates = ViewBindings.findChildViewById(rootView, id);
      if (containerDates == null) {
        break missingId;
      }

      id = R.id.end_date_header;
      Guideline endDateHeader = ViewBindings.findChildViewById(rootView, id);
      if (endDateHeader == null) {
        break missingId;
      }

      id = R.id.image_bottom_line_search_lesson;
      ImageView imageBottomLineSearchLesson = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomLineSearchLesson == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      ViewStub layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layout_search_lesson;
      ViewStub layoutSearchLesson = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchLesson == null) {
        break missingId;
      }

      id = R.id.layout_weekend;
      ViewStub layoutWeekend = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeekend == null) {
        break missingId;
      }

      id = R.id.recycler_dates;
      RecyclerView recyclerDates = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDates == null) {
        break missingId;
      }

      id = R.id.recycler_lessons;
      RecyclerView recyclerLessons = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLessons == null) {
        break missingId;
      }

      // The lookup is typed as SearchableSpinner, so a view of another class under this id throws
      // ClassCastException here rather than being reported as missing.
      id = R.id.spinner_filters_timetable;
      SearchableSpinner spinnerFiltersTimetable = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFiltersTimetable == null) {
        break missingId;
      }

      // The root argument and containerBottomSheetSearchLesson are the same rootView, cast to
      // LinearLayout twice.
      return new FragmentSearchLessonBinding((LinearLayout) rootView,
          containerBottomSheetSearchLesson, binding_containerDateHeader, containerDates,
          endDateHeader, imageBottomLineSearchLesson, layoutLoading, layoutSearchLesson,
          layoutWeekend, recyclerDates, recyclerLessons, spinnerFiltersTimetable);
    }
    // Reached only through a break, with id set to the first id not found. The header counts too,
    // so a layout without container_date_header fails here before ItemDateHeaderBinding.bind runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
