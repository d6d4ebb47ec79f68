/*
 * Binds the item_administration layout, whose root is a MaterialCardView, to typed references for
 * its ten child views. Both inflate overloads end in bind, and callers can also pass an already
 * inflated view straight to bind. bind looks up each child by id in a fixed order. It builds the
 * immutable holder only once all ten are found; otherwise it throws, naming the first id it could
 * not find.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.albevik.platformsuai.android.R;

public final class ItemAdministrationBinding implements ViewBinding {
  /**
   * The inflated card itself, kept private and handed out through getRoot; it is the same object
   * that was passed to bind.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Barrier and Guideline are ConstraintLayout helpers rather than content views, yet bind treats
   * them as required like the text views, so removing one from the layout makes every bind call
   * throw.
   */
  @NonNull
  public final Barrier barrierBottomTitleAdministration;

  @NonNull
  public final Guideline endImageAdministration;

  @NonNull
  public final CircleImageView imageAdministration;

  @NonNull
  public final MaterialTextView textAssistantAdministration;

  @NonNull
  public final MaterialTextView textEmailAdministration;

  @NonNull
  public final MaterialTextView textLocationAdministration;

  @NonNull
  public final MaterialTextView textNameAdministration;

  @NonNull
  public final MaterialTextView textPhoneAdministration;

  @NonNull
  public final MaterialTextView textPostAdministration;

  @NonNull
  public final MaterialTextView textTimetableAdministration;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private ItemAdministrationBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrierBottomTitleAdministration, @NonNull Guideline endImageAdministration,
      @NonNull CircleImageView imageAdministration, @NonNull MaterialTextView textAssistantAdministration,
      @NonNull MaterialTextView textEmailAdministration,
      @NonNull MaterialTextView textLocationAdministration, @NonNull MaterialTextView textNameAdministration,
      @NonNull MaterialTextView textPhoneAdministration, @NonNull MaterialTextView textPostAdministration,
      @NonNull MaterialTextView textTimetableAdministration) {
    this.rootView = rootView;
    this.barrierBottomTitleAdministration = barrierBottomTitleAdministration;
    this.endImageAdministration = endImageAdministration;
    this.imageAdministration = imageAdministration;
    this.textAssistantAdministration = textAssistantAdministration;
    this.textEmailAdministration = textEmailAdministration;
    this.textLocationAdministration = textLocationAdministration;
    this.textNameAdministration = textNameAdministration;
    this.textPhoneAdministration = textPhoneAdministration;
    this.textPostAdministration = textPostAdministration;
    this.textTimetableAdministration = textTimetableAdministration;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdministrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays unattached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdministrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false even when a parent is given. The parent still supplies layout
    // parameters, and the call returns the new card rather than the parent, which is the view bind
    // needs.
    View root = inflater.inflate(R.layout.item_administration, parent, false);
    // Passing true with a null parent ends in a NullPointerException on addView, so callers that
    // pass true must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdministrationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.barrier_bottom_title_administration;
      // findChildViewById searches below rootView, not rootView itself. It returns null when the
      // id is absent, which sends control to the throw after the block.
      Barrier barrierBottomTitleAdministration = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomTitleAdministration == null) {
        break missingId;
      }

      id = R.id.end_image_administration;
      Guideline endImageAdministration = ViewBindings.findChildViewById(rootView, id);
      if (endImageAdministration == null) {
        break missingId;
      }

      id = R.id.image_administration;
      CircleImageView imageAdministration = ViewBindings.findChildViewById(rootView, id);
      if (imageAdministration == null) {
        break missingId;
      }

      id = R.id.text_assistant_administration;
      MaterialTextView textAssistantAdministration = ViewBindings.findChildViewById(rootView, id);
      if (textAssistantAdministration == null) {
        break missingId;
      }

      id = R.id.text_email_administration;
      MaterialTextView textEmailAdministration = ViewBindings.findChildViewById(rootView, id);
      if (textEmailAdministration == null) {
        break missingId;
      }

      id = R.id.text_location_administration;
      MaterialTextView textLocationAdministration = ViewBindings.findChildViewById(rootView, id);
      if (textLocationAdministration == null) {
        break missingId;
      }

      id = R.id.text_name_administration;
      MaterialTextView textNameAdministration = ViewBindings.findChildViewById(rootView, id);
      if (textNameAdministration == null) {
        break missingId;
      }

      id = R.id.text_phone_administration;
      MaterialTextView textPhoneAdministration = ViewBindings.findChildViewById(rootView, id);
      if (textPhoneAdministration == null) {
        break missingId;
      }

      id = R.id.text_post_administration;
      MaterialTextView textPostAdministration = ViewBindings.findChildViewById(rootView, id);
      if (textPostAdministration == null) {
        break missingId;
      }

      id = R.id.text_timetable_administration;
      MaterialTextView textTimetableAdministration = ViewBindings.findChildViewById(rootView, id);
      if (textTimetableAdministration == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if bind
      // was given a view that is not a MaterialCardView, such as a child instead of the layout
      // root.
      return new ItemAdministrationBinding((MaterialCardView) rootView,
          barrierBottomTitleAdministration, endImageAdministration, imageAdministration,
          textAssistantAdministration, textEmailAdministration, textLocationAdministration,
          textNameAdministration, textPhoneAdministration, textPostAdministration,
          textTimetableAdministration);
    }
    // id still holds the id that failed. For example, if both text_email_administration and
    // text_phone_administration are absent, the email one is reported because it is checked first.
    // getResourceName renders the id as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
