/*
 * Binds the item_lesson_search layout, a ConstraintLayout root with a constraint Barrier, a card
 * and six text views, eight required children in all. The inflate overloads inflate the layout,
 * attach it only on request and delegate to bind. bind checks the children one by one in a fixed
 * order and throws a NullPointerException naming the first id not found. A returned binding
 * therefore holds the root plus eight non-null child views.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemLessonSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Barrier is held like the other views, so it needs an id in the layout or bind fails.
   */
  @NonNull
  public final Barrier barrierEndTime;

  @NonNull
  public final MaterialCardView cardEvent;

  @NonNull
  public final MaterialTextView chipTypeLesson;

  @NonNull
  public final MaterialTextView textDescEvent;

  @NonNull
  public final MaterialTextView textEndTime;

  @NonNull
  public final MaterialTextView textLocation;

  @NonNull
  public final MaterialTextView textNameEvent;

  @NonNull
  public final MaterialTextView textStartTime;

  @NonNull
  public static ItemLessonSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout parameters and the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLessonSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that addView runs only on request, and a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_lesson_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemLessonSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierEndTime, @NonNull MaterialCardView cardEvent,
      @NonNull MaterialTextView chipTypeLesson, @NonNull MaterialTextView textDescEvent,
      @NonNull MaterialTextView textEndTime, @NonNull MaterialTextView textLocation,
      @NonNull MaterialTextView textNameEvent, @NonNull MaterialTextView textStartTime) {
    this.rootView = rootView;
    this.barrierEndTime = barrierEndTime;
    this.cardEvent = cardEvent;
    this.chipTypeLesson = chipTypeLesson;
    this.textDescEvent = textDescEvent;
    this.textEndTime = textEndTime;
    this.textLocation = textLocation;
    this.textNameEvent = textNameEvent;
    this.textStartTime = textStartTime;
  }

  @NonNull
  public static ItemLessonSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // The order is barrier_end_time, card_event, chip_type_lesson, text_desc_event, text_end_time,
    // text_location, text_name_event, text_start_time. For example, with card_event and
    // text_location both missing, the first break leaves id at card_event and text_location is
    // never checked.
    missingId: {
      id = R.id.barrier_end_time;
      // The result type comes from the variable. A view with this id but an incompatible class
      // therefore fails with ClassCastException at the assignment rather than being reported as
      // missing.
      Barrier barrierEndTime = ViewBindings.findChildViewById(rootView, id);
      if (barrierEndTime == null) {
        break missingId;
      }

      id = R.id.card_event;
      MaterialCardView cardEvent = ViewBindings.findChildViewById(rootView, id);
      if (cardEvent == null) {
        break missingId;
      }

      id = R.id.chip_type_lesson;
      MaterialTextView chipTypeLesson = ViewBindings.findChildViewById(rootView, id);
      if (chipTypeLesson == null) {
        break missingId;
      }

      id = R.id.text_desc_event;
      MaterialTextView textDescEvent = ViewBindings.findChildViewById(rootView, id);
      if (textDescEvent == null) {
        break missingId;
      }

      id = R.id.text_end_time;
      MaterialTextView textEndTime = ViewBindings.findChildViewById(rootView, id);
      if (textEndTime == null) {
        break missingId;
      }

      id = R.id.text_location;
      MaterialTextView textLocation = ViewBindings.findChildViewById(rootView, id);
      if (textLocation == null) {
        break missingId;
      }

      id = R.id.text_name_event;
      MaterialTextView textNameEvent = ViewBindings.findChildViewById(rootView, id);
      if (textNameEvent == null) {
        break missingId;
      }

      id = R.id.text_start_time;
      MaterialTextView textStartTime = ViewBindings.findChildViewById(rootView, id);
      if (textStartTime == null) {
        break missingId;
      }

      // The root is cast only after all eight children are found, and a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new ItemLessonSearchBinding((ConstraintLayout) rootView, barrierEndTime, cardEvent,
          chipTypeLesson, textDescEvent, textEndTime, textLocation, textNameEvent, textStartTime);
    }
    // id is the one whose lookup came back null, and its full resource name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
