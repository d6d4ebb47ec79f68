/*
 * Binds the fragment_detail_class_room layout, a ConstraintLayout root with seventeen required
 * children: a barrier, a guideline, two navigation buttons, six image views and seven text views.
 * The inflate overloads build the tree and pass it to bind, which looks the children up by id in
 * field order inside a labelled block. The first lookup that returns null ends the block, and the
 * id it left behind is turned into a resource name for the NullPointerException message. Only a
 * full pass reaches the private constructor, so no instance ever holds a null field.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class FragmentDetailClassRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier and Guideline are ConstraintLayout helpers, yet they are looked up like ordinary
   * views, so removing either from the layout makes bind throw even if callers never use the
   * field.
   */
  @NonNull
  public final Barrier barrierBottomTitleClassRoom;

  @NonNull
  public final MaterialButton buttonNavigationFromClassRoom;

  @NonNull
  public final MaterialButton buttonNavigationToClassRoom;

  @NonNull
  public final Guideline endImageClassRoom;

  @NonNull
  public final ImageView imageBottomLineClassRoomMap;

  @NonNull
  public final ImageView imageClassRoom;

  @NonNull
  public final ImageView imageEmailClassRoom;

  @NonNull
  public final ImageView imageFloorClassRoom;

  @NonNull
  public final ImageView imagePhoneClassRoom;

  @NonNull
  public final ImageView imageScheduleClassRoom;

  @NonNull
  public final MaterialTextView textDescClassRoom;

  @NonNull
  public final MaterialTextView textEmailClassRoom;

  @NonNull
  public final MaterialTextView textFloorClassRoom;

  @NonNull
  public final MaterialTextView textNameClassRoom;

  @NonNull
  public final MaterialTextView textPhoneClassRoom;

  @NonNull
  public final MaterialTextView textScheduleClassRoom;

  @NonNull
  public final MaterialTextView textTypeClassRoom;

  /**
   * Only bind calls this, passing arguments in field order. Six parameters are ImageView and seven
   * are MaterialTextView, so swapping two of the same type compiles but wires each field to the
   * wrong view.
   */
  private FragmentDetailClassRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierBottomTitleClassRoom,
      @NonNull MaterialButton buttonNavigationFromClassRoom,
      @NonNull MaterialButton buttonNavigationToClassRoom, @NonNull Guideline endImageClassRoom,
      @NonNull ImageView imageBottomLineClassRoomMap, @NonNull ImageView imageClassRoom,
      @NonNull ImageView imageEmailClassRoom, @NonNull ImageView imageFloorClassRoom,
      @NonNull ImageView imagePhoneClassRoom, @NonNull ImageView imageScheduleClassRoom,
      @NonNull MaterialTextView textDescClassRoom, @NonNull MaterialTextView textEmailClassRoom,
      @NonNull MaterialTextView textFloorClassRoom, @NonNull MaterialTextView textNameClassRoom,
      @NonNull MaterialTextView textPhoneClassRoom, @NonNull MaterialTextView textScheduleClassRoom,
      @NonNull MaterialTextView textTypeClassRoom) {
    this.rootView = rootView;
    this.barrierBottomTitleClassRoom = barrierBottomTitleClassRoom;
    this.buttonNavigationFromClassRoom = buttonNavigationFromClassRoom;
    this.buttonNavigationToClassRoom = buttonNavigationToClassRoom;
    this.endImageClassRoom = endImageClassRoom;
    this.imageBottomLineClassRoomMap = imageBottomLineClassRoomMap;
    this.imageClassRoom = imageClassRoom;
    this.imageEmailClassRoom = imageEmailClassRoom;
    this.imageFloorClassRoom = imageFloorClassRoom;
    this.imagePhoneClassRoom = imagePhoneClassRoom;
    this.imageScheduleClassRoom = imageScheduleClassRoom;
    this.textDescClassRoom = textDescClassRoom;
    this.textEmailClassRoom = textEmailClassRoom;
    this.textFloorClassRoom = textFloorClassRoom;
    this.textNameClassRoom = textNameClassRoom;
    this.textPhoneClassRoom = textPhoneClassRoom;
    this.textScheduleClassRoom = textScheduleClassRoom;
    this.textTypeClassRoom = textTypeClassRoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that was cast in bind.
    return rootView;
  }

  @NonNull
  public static FragmentDetailClassRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the caller must attach getRoot() itself, and the root gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailClassRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params, and when attachToParent is
    // true the root is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_detail_class_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws here even though the root is already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDetailClassRoomBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Seventeen lookups run in this block, each writing id before its search, so after a break id
    // names exactly the view that was not found.
    missingId: {
      // Lookup order here decides which missing view is reported first; the views are checked in
      // the same order as the fields.
      id = R.id.barrier_bottom_title_class_room;
      Barrier barrierBottomTitleClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomTitleClassRoom == null) {
        break missingId;
      }

      id = R.id.button_navigation_from_class_room;
      MaterialButton buttonNavigationFromClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (buttonNavigationFromClassRoom == null) {
        break missingId;
      }

      id = R.id.button_navigation_to_class_room;
      MaterialButton buttonNavigationToClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (buttonNavigationToClassRoom == null) {
        break missingId;
      }

      // The guideline takes part in the same null check as visible views, so the layout must keep
      // this id for bind to succeed.
      id = R.id.end_image_class_room;
      Guideline endImageClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (endImageClassRoom == null) {
        break missingId;
      }

      id = R.id.image_bottom_line_class_room_map;
      ImageView imageBottomLineClassRoomMap = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomLineClassRoomMap == null) {
        break missingId;
      }

      id = R.id.image_class_room;
      ImageView imageClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (imageClassRoom == null) {
        break missingId;
      }

      id = R.id.image_email_class_room;
      ImageView imageEmailClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (imageEmailClassRoom == null) {
        break missingId;
      }

      id = R.id.image_floor_class_room;
      ImageView imageFloorClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (imageFloorClassRoom == null) {
        break missingId;
      }

      id = R.id.image_phone_class_room;
      ImageView imagePhoneClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoneClassRoom == null) {
        break missingId;
      }

      id = R.id.image_schedule_class_room;
      ImageView imageScheduleClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (imageScheduleClassRoom == null) {
        break missingId;
      }

      // The seven text views are checked after all six images, so a layout missing both an image
      // and a text view reports the image.
      id = R.id.text_desc_class_room;
      MaterialTextView textDescClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (textDescClassRoom == null) {
        break missingId;
      }

      id = R.id.text_email_class_room;
      MaterialTextView textEmailClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (textEmailClassRoom == null) {
        break missingId;
      }

      id = R.id.text_floor_class_room;
      MaterialTextView textFloorClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (textFloorClassRoom == null) {
        break missingId;
      }

      id = R.id.text_name_class_room;
      MaterialTextView textNameClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (textNameClassRoom == null) {
        break missingId;
      }

      id = R.id.text_phone_class_room;
      MaterialTextView textPhoneClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (textPhoneClassRoom == null) {
        break missingId;
      }

      id = R.id.text_schedule_class_room;
      MaterialTextView textScheduleClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (textScheduleClassRoom == null) {
        break missingId;
      }

      // This is the last check; once it passes, every local is non-null and the constructor call
      // below cannot receive a null.
      id = R.id.text_type_class_room;
      MaterialTextView textTypeClassRoom = ViewBindings.findChildViewById(rootView, id);
      if (textTypeClassRoom == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, and it runs
      // only after all seventeen lookups succeed.
      return new FragmentDetailClassRoomBinding((ConstraintLayout) rootView,
          barrierBottomTitleClassRoom, buttonNavigationFromClassRoom,
          buttonNavigationToClassRoom, endImageClassRoom, imageBottomLineClassRoomMap,
          imageClassRoom, imageEmailClassRoom, imageFloorClassRoom, imagePhoneClassRoom,
          imageScheduleClassRoom, textDescClassRoom, textEmailClassRoom, textFloorClassRoom,
          textNameClassRoom, textPhoneClassRoom, textScheduleClassRoom, textTypeClassRoom);
    }
    // getResourceName gives package:type/entry form; for example, if only text_type_class_room is
    // absent, the first sixteen lookups pass, id holds R.id.text_type_class_room, and the message
    // ends in id/text_type_class_room.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
