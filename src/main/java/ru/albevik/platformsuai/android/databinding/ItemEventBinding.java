/*
 * Holds the views of item_event: a MaterialCardView, a Barrier and six MaterialTextViews for the
 * name, description, lesson type, location and start and end times. Callers get an instance either
 * from inflate, which inflates the layout, optionally attaches it and calls bind, or from bind on
 * an existing root. bind requires all eight children plus a ConstraintLayout root. The first
 * missing id aborts with a NullPointerException carrying its resource name, so every field of a
 * returned binding is non-null.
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

public final class ItemEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierEndTime;

  /**
   * Found below the root, so it is a different view from getRoot(); anything meant for the card
   * itself, such as a click listener, has to be set on this field.
   */
  @NonNull
  public final MaterialCardView cardEvent;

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
  public final MaterialTextView textTypeLesson;

  /**
   * Six parameters share the MaterialTextView type, so their order must match the call in bind
   * exactly or views land in the wrong fields without a compile error.
   */
  private ItemEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierEndTime, @NonNull MaterialCardView cardEvent,
      @NonNull MaterialTextView textDescEvent, @NonNull MaterialTextView textEndTime,
      @NonNull MaterialTextView textLocation, @NonNull MaterialTextView textNameEvent,
      @NonNull MaterialTextView textStartTime, @NonNull MaterialTextView textTypeLesson) {
    this.rootView = rootView;
    this.barrierEndTime = barrierEndTime;
    this.cardEvent = cardEvent;
    this.textDescEvent = textDescEvent;
    this.textEndTime = textEndTime;
    this.textLocation = textLocation;
    this.textNameEvent = textNameEvent;
    this.textStartTime = textStartTime;
    this.textTypeLesson = textTypeLesson;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is always the layout's own ConstraintLayout root,
    // never the parent.
    View root = inflater.inflate(R.layout.item_event, parent, false);
    // Attaching is manual and needs a non-null parent; bind runs after addView, so a missing view
    // throws only after the root is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The first check; with several views missing, the message names the earliest in this order,
      // for example barrier_end_time ahead of text_location.
      id = R.id.barrier_end_time;
      Barrier barrierEndTime = ViewBindings.findChildViewById(rootView, id);
      if (barrierEndTime == null) {
        break missingId;
      }

      id = R.id.card_event;
      MaterialCardView cardEvent = ViewBindings.findChildViewById(rootView, id);
      if (cardEvent == null) {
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

      id = R.id.text_type_lesson;
      // The last lookup; if text_type_lesson is missing, the message reads "Missing required view
      // with ID: ru.albevik.platformsuai.android:id/text_type_lesson".
      MaterialTextView textTypeLesson = ViewBindings.findChildViewById(rootView, id);
      if (textTypeLesson == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast of rootView can still throw
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemEventBinding((ConstraintLayout) rootView, barrierEndTime, cardEvent,
          textDescEvent, textEndTime, textLocation, textNameEvent, textStartTime, textTypeLesson);
    }
    // id holds the last value assigned before the break, which is the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
