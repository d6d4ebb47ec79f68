/*
 * Binds the item_calendar_lesson layout, a ConstraintLayout root, to typed references for a
 * barrier, three chips, a nested ConstraintLayout and four text views. Both inflate overloads end
 * in bind, which resolves all nine children by id in a fixed order. It returns the holder only if
 * every child is present; the first absent id stops the lookup and is reported in a
 * NullPointerException. The fields are final, so a holder keeps pointing at the views it was built
 * with.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemCalendarLessonBinding implements ViewBinding {
  /**
   * The outer layout returned by getRoot. It is a different object from containerLesson, which is
   * found among its descendants.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierEndTimeEvent;

  @NonNull
  public final Chip chipOwnerEvent;

  @NonNull
  public final Chip chipPlaceEvent;

  @NonNull
  public final Chip chipVisitorsEvent;

  /**
   * A second ConstraintLayout inside the root. Both have the same class, so only the id decides
   * which one is bound here.
   */
  @NonNull
  public final ConstraintLayout containerLesson;

  @NonNull
  public final MaterialTextView textEndTimeCalendarEvent;

  @NonNull
  public final MaterialTextView textNameEvent;

  @NonNull
  public final MaterialTextView textStartTimeCalendarEvent;

  @NonNull
  public final MaterialTextView textTypeCalendarEvent;

  private ItemCalendarLessonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierEndTimeEvent, @NonNull Chip chipOwnerEvent,
      @NonNull Chip chipPlaceEvent, @NonNull Chip chipVisitorsEvent,
      @NonNull ConstraintLayout containerLesson, @NonNull MaterialTextView textEndTimeCalendarEvent,
      @NonNull MaterialTextView textNameEvent, @NonNull MaterialTextView textStartTimeCalendarEvent,
      @NonNull MaterialTextView textTypeCalendarEvent) {
    this.rootView = rootView;
    this.barrierEndTimeEvent = barrierEndTimeEvent;
    this.chipOwnerEvent = chipOwnerEvent;
    this.chipPlaceEvent = chipPlaceEvent;
    this.chipVisitorsEvent = chipVisitorsEvent;
    this.containerLesson = containerLesson;
    this.textEndTimeCalendarEvent = textEndTimeCalendarEvent;
    this.textNameEvent = textNameEvent;
    this.textStartTimeCalendarEvent = textStartTimeCalendarEvent;
    this.textTypeCalendarEvent = textTypeCalendarEvent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that inflate returns the layout itself; a given parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.item_calendar_lesson, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarLessonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.barrier_end_time_event;
      Barrier barrierEndTimeEvent = ViewBindings.findChildViewById(rootView, id);
      if (barrierEndTimeEvent == null) {
        break missingId;
      }

      id = R.id.chip_owner_event;
      Chip chipOwnerEvent = ViewBindings.findChildViewById(rootView, id);
      if (chipOwnerEvent == null) {
        break missingId;
      }

      id = R.id.chip_place_event;
      Chip chipPlaceEvent = ViewBindings.findChildViewById(rootView, id);
      if (chipPlaceEvent == null) {
        break missingId;
      }

      id = R.id.chip_visitors_event;
      Chip chipVisitorsEvent = ViewBindings.findChildViewById(rootView, id);
      if (chipVisitorsEvent == null) {
        break missingId;
      }

      id = R.id.container_lesson;
      // The lookup searches the children of the root, so this cannot resolve to the root even
      // though both are ConstraintLayouts.
      ConstraintLayout containerLesson = ViewBindings.findChildViewById(rootView, id);
      if (containerLesson == null) {
        break missingId;
      }

      id = R.id.text_end_time_calendar_event;
      MaterialTextView textEndTimeCalendarEvent = ViewBindings.findChildViewById(rootView, id);
      if (textEndTimeCalendarEvent == null) {
        break missingId;
      }

      id = R.id.text_name_event;
      MaterialTextView textNameEvent = ViewBindings.findChildViewById(rootView, id);
      if (textNameEvent == null) {
        break missingId;
      }

      id = R.id.text_start_time_calendar_event;
      MaterialTextView textStartTimeCalendarEvent = ViewBindings.findChildViewById(rootView, id);
      if (textStartTimeCalendarEvent == null) {
        break missingId;
      }

      id = R.id.text_type_calendar_event;
      MaterialTextView textTypeCalendarEvent = ViewBindings.findChildViewById(rootView, id);
      if (textTypeCalendarEvent == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Several neighbours share a
      // type (three Chips, four MaterialTextViews), so a swap would still compile but wire the
      // wrong view to a field.
      return new ItemCalendarLessonBinding((ConstraintLayout) rootView, barrierEndTimeEvent,
          chipOwnerEvent, chipPlaceEvent, chipVisitorsEvent, containerLesson,
          textEndTimeCalendarEvent, textNameEvent, textStartTimeCalendarEvent, textTypeCalendarEvent);
    }
    // For example, if chip_place_event is absent, id holds its value after the break and the
    // message ends with id/chip_place_event; views after it are never examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
