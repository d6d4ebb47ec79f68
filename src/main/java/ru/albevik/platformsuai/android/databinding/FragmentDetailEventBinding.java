/*
 * Binds the views of the fragment_detail_event layout to typed fields, giving callers direct
 * access to chips, chip groups, images, guidelines, recyclers and a title text. inflate builds the
 * tree from the layout resource and hands the root to bind; bind can also be called on a tree that
 * already exists. bind looks up nineteen children by id in declaration order and builds the object
 * only if all are present. Otherwise it throws with the name of the first missing id. getRoot
 * exposes the ConstraintLayout that contains all of these views.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

/**
 * Instances exist only through bind, so each public field is set exactly once and points into the
 * tree under rootView.
 */
public final class FragmentDetailEventBinding implements ViewBinding {
  /**
   * The ConstraintLayout at the top of the layout, kept private and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as Chip, so if the view with this id is of another class, the assignment in bind throws
   * ClassCastException instead of returning null.
   */
  @NonNull
  public final Chip chipEventDate;

  @NonNull
  public final Chip chipEventPlace;

  @NonNull
  public final Chip chipEventTime;

  @NonNull
  public final ChipGroup chipGroupPlace;

  @NonNull
  public final ChipGroup chipGroupTimeDate;

  @NonNull
  public final Chip chipLessonNumber;

  @NonNull
  public final ConstraintLayout containerGroups;

  @NonNull
  public final ConstraintLayout containerTeachers;

  @NonNull
  public final ImageView imageBottomLineLesson;

  @NonNull
  public final ImageView imageGroupsLesson;

  @NonNull
  public final ImageView imagePlaceEvent;

  @NonNull
  public final ImageView imagePropsLesson;

  @NonNull
  public final ImageView imageTimeLesson;

  @NonNull
  public final Guideline lineEndChipNumberLesson;

  @NonNull
  public final Guideline lineEndImageGroups;

  @NonNull
  public final Guideline lineEndImageTeachers;

  @NonNull
  public final RecyclerView recyclerChipsGroups;

  @NonNull
  public final RecyclerView recyclerTeachersList;

  @NonNull
  public final MaterialTextView textNameEventDetail;

  /**
   * Called only from bind once every reference is known to be non-null; it performs no checks of
   * its own.
   */
  private FragmentDetailEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull Chip chipEventDate, @NonNull Chip chipEventPlace, @NonNull Chip chipEventTime,
      @NonNull ChipGroup chipGroupPlace, @NonNull ChipGroup chipGroupTimeDate,
      @NonNull Chip chipLessonNumber, @NonNull ConstraintLayout containerGroups,
      @NonNull ConstraintLayout containerTeachers, @NonNull ImageView imageBottomLineLesson,
      @NonNull ImageView imageGroupsLesson, @NonNull ImageView imagePlaceEvent,
      @NonNull ImageView imagePropsLesson, @NonNull ImageView imageTimeLesson,
      @NonNull Guideline lineEndChipNumberLesson, @NonNull Guideline lineEndImageGroups,
      @NonNull Guideline lineEndImageTeachers, @NonNull RecyclerView recyclerChipsGroups,
      @NonNull RecyclerView recyclerTeachersList, @NonNull MaterialTextView textNameEventDetail) {
    this.rootView = rootView;
    this.chipEventDate = chipEventDate;
    this.chipEventPlace = chipEventPlace;
    this.chipEventTime = chipEventTime;
    this.chipGroupPlace = chipGroupPlace;
    this.chipGroupTimeDate = chipGroupTimeDate;
    this.chipLessonNumber = chipLessonNumber;
    this.containerGroups = containerGroups;
    this.containerTeachers = containerTeachers;
    this.imageBottomLineLesson = imageBottomLineLesson;
    this.imageGroupsLesson = imageGroupsLesson;
    this.imagePlaceEvent = imagePlaceEvent;
    this.imagePropsLesson = imagePropsLesson;
    this.imageTimeLesson = imageTimeLesson;
    this.lineEndChipNumberLesson = lineEndChipNumberLesson;
    this.lineEndImageGroups = lineEndImageGroups;
    this.lineEndImageTeachers = lineEndImageTeachers;
    this.recyclerChipsGroups = recyclerChipsGroups;
    this.recyclerTeachersList = recyclerTeachersList;
    this.textNameEventDetail = textNameEventDetail;
  }

  /**
   * Gives callers the root typed as ConstraintLayout, the type bind cast it to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates without a parent and without attaching, leaving the caller to add the
   * returned root wherever it belongs.
   */
  @NonNull
  public static FragmentDetailEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, and the root is
    // added by hand just below; a true flag with a null parent fails in addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_detail_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share one path, so an inflated layout that lacks any required id fails
    // here with the same message as a direct bind call.
    return bind(root);
  }

  @NonNull
  public static FragmentDetailEventBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as an early exit: every failed lookup breaks out with id still set to the
    // id it searched for. For example, if only recycler_teachers_list is absent, the first
    // seventeen lookups succeed and id ends as R.id.recycler_teachers_list.
    missingId: {
      id = R.id.chip_event_date;
      Chip chipEventDate = ViewBindings.findChildViewById(rootView, id);
      if (chipEventDate == null) {
        break missingId;
      }

      id = R.id.chip_event_place;
      Chip chipEventPlace = ViewBindings.findChildViewById(rootView, id);
      if (chipEventPlace == null) {
        break missingId;
      }

      id = R.id.chip_event_time;
      Chip chipEventTime = ViewBindings.findChildViewById(rootView, id);
      if (chipEventTime == null) {
        break missingId;
      }

      // ChipGroup containers are looked up separately from the chips above; the chips are searched
      // from rootView too, not from within these groups.
      id = R.id.chip_group_place;
      ChipGroup chipGroupPlace = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupPlace == null) {
        break missingId;
      }

      id = R.id.chip_group_time_date;
      ChipGroup chipGroupTimeDate = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupTimeDate == null) {
        break missingId;
      }

      id = R.id.chip_lesson_number;
      Chip chipLessonNumber = ViewBindings.findChildViewById(rootView, id);
      if (chipLessonNumber == null) {
        break missingId;
      }

      id = R.id.container_groups;
      ConstraintLayout containerGroups = ViewBindings.findChildViewById(rootView, id);
      if (containerGroups == null) {
        break missingId;
      }

      id = R.id.container_teachers;
      ConstraintLayout containerTeachers = ViewBindings.findChildViewById(rootView, id);
      if (containerTeachers == null) {
        break missingId;
      }

      id = R.id.image_bottom_line_lesson;
      ImageView imageBottomLineLesson = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomLineLesson == null) {
        break missingId;
      }

      id = R.id.image_groups_lesson;
      ImageView imageGroupsLesson = ViewBindings.findChildViewById(rootView, id);
      if (imageGroupsLesson == null) {
        break missingId;
      }

      id = R.id.image_place_event;
      ImageView imagePlaceEvent = ViewBindings.findChildViewById(rootView, id);
      if (imagePlaceEvent == null) {
        break missingId;
      }

      id = R.id.image_props_lesson;
      ImageView imagePropsLesson = ViewBindings.findChildViewById(rootView, id);
      if (imagePropsLesson == null) {
        break missingId;
      }

      id = R.id.image_time_lesson;
      ImageView imageTimeLesson = ViewBindings.findChildViewById(rootView, id);
      if (imageTimeLesson == null) {
        break missingId;
      }

      id = R.id.line_end_chip_number_lesson;
      Guideline lineEndChipNumberLesson = ViewBindings.findChildViewById(rootView, id);
      if (lineEndChipNumberLesson == null) {
        break missingId;
      }

      id = R.id.line_end_image_groups;
      Guideline lineEndImageGroups = ViewBindings.findChildViewById(rootView, id);
      if (lineEndImageGroups == null) {
        break missingId;
      }

      id = R.id.line_end_image_teachers;
      Guideline lineEndImageTeachers = ViewBindings.findChildViewById(rootView, id);
      if (lineEndImageTeachers == null) {
        break missingId;
      }

      id = R.id.recycler_chips_groups;
      RecyclerView recyclerChipsGroups = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChipsGroups == null) {
        break missingId;
      }

      id = R.id.recycler_teachers_list;
      RecyclerView recyclerTeachersList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTeachersList == null) {
        break missingId;
      }

      id = R.id.text_name_event_detail;
      MaterialTextView textNameEventDetail = ViewBindings.findChildViewById(rootView, id);
      if (textNameEventDetail == null) {
        break missingId;
      }

      // Only reached after all nineteen views were found; casting rootView to ConstraintLayout
      // throws ClassCastException if the tree has a different root type.
      return new FragmentDetailEventBinding((ConstraintLayout) rootView, chipEventDate,
          chipEventPlace, chipEventTime, chipGroupPlace, chipGroupTimeDate, chipLessonNumber,
          containerGroups, containerTeachers, imageBottomLineLesson, imageGroupsLesson,
          imagePlaceEvent, imagePropsLesson, imageTimeLesson, lineEndChipNumberLesson,
          lineEndImageGroups, lineEndImageTeachers, recyclerChipsGroups, recyclerTeachersList,
          textNameEventDetail);
    }
    // Resolves the id held at the break into its resource name, so the message names the view
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced; it signals
    // that a required view was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
