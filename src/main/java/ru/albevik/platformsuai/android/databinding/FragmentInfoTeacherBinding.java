/*
 * Binds the fragment_info_teacher layout, rooted in a NestedScrollView, to a holder that exposes
 * nine required children: two Guidelines, two image views, three RecyclerViews and two text views.
 * inflate builds the tree and passes its root to bind. bind finds each child by ID, in the same
 * order the fields are declared, before calling the private constructor. A binding returned by
 * either path therefore has no null fields, and the first child that cannot be found ends the call
 * with a NullPointerException naming its ID.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

public final class FragmentInfoTeacherBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Guidelines are bound like any other child, so removing one from the layout makes bind fail
   * even though it draws nothing.
   */
  @NonNull
  public final Guideline endImageTeacherInfo;

  @NonNull
  public final ImageView imageReloadProfile;

  /**
   * Typed as ConstraintLayout's ImageFilterView rather than a plain ImageView, so its filter
   * properties can be used without a cast.
   */
  @NonNull
  public final ImageFilterView imageTeacherInfo;

  @NonNull
  public final RecyclerView recyclerButtonsInfo;

  @NonNull
  public final RecyclerView recyclerContacts;

  @NonNull
  public final RecyclerView recyclerPositions;

  @NonNull
  public final Guideline startImageTeacherInfo;

  @NonNull
  public final MaterialTextView textNameTeacherInfo;

  @NonNull
  public final MaterialTextView textTitlePositionsTeacher;

  /**
   * Private; bind is the only caller and passes only views it has checked as non-null.
   */
  private FragmentInfoTeacherBinding(@NonNull NestedScrollView rootView,
      @NonNull Guideline endImageTeacherInfo, @NonNull ImageView imageReloadProfile,
      @NonNull ImageFilterView imageTeacherInfo, @NonNull RecyclerView recyclerButtonsInfo,
      @NonNull RecyclerView recyclerContacts, @NonNull RecyclerView recyclerPositions,
      @NonNull Guideline startImageTeacherInfo, @NonNull MaterialTextView textNameTeacherInfo,
      @NonNull MaterialTextView textTitlePositionsTeacher) {
    this.rootView = rootView;
    this.endImageTeacherInfo = endImageTeacherInfo;
    this.imageReloadProfile = imageReloadProfile;
    this.imageTeacherInfo = imageTeacherInfo;
    this.recyclerButtonsInfo = recyclerButtonsInfo;
    this.recyclerContacts = recyclerContacts;
    this.recyclerPositions = recyclerPositions;
    this.startImageTeacherInfo = startImageTeacherInfo;
    this.textNameTeacherInfo = textNameTeacherInfo;
    this.textTitlePositionsTeacher = textTitlePositionsTeacher;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the returned view the new NestedScrollView root; the attachment step
    // below requires a non-null parent when it is requested.
    View root = inflater.inflate(ru.albevik.platformsuai.android.R.layout.fragment_info_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoTeacherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id records the ID being searched, so a break from any of the nine checks leaves it naming
    // the missing view. Example: if only recycler_contacts is absent, the first four lookups
    // succeed and the block exits at the fifth with id = R.id.recycler_contacts.
    missingId: {
      id = ru.albevik.platformsuai.android.R.id.end_image_teacher_info;
      Guideline endImageTeacherInfo = ViewBindings.findChildViewById(rootView, id);
      if (endImageTeacherInfo == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.image_reload_profile;
      ImageView imageReloadProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageReloadProfile == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.image_teacher_info;
      ImageFilterView imageTeacherInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageTeacherInfo == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.recycler_buttons_info;
      RecyclerView recyclerButtonsInfo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerButtonsInfo == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.recycler_contacts;
      RecyclerView recyclerContacts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContacts == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.recycler_positions;
      RecyclerView recyclerPositions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPositions == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.start_image_teacher_info;
      Guideline startImageTeacherInfo = ViewBindings.findChildViewById(rootView, id);
      if (startImageTeacherInfo == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.text_name_teacher_info;
      MaterialTextView textNameTeacherInfo = ViewBindings.findChildViewById(rootView, id);
      if (textNameTeacherInfo == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.text_title_positions_teacher;
      MaterialTextView textTitlePositionsTeacher = ViewBindings.findChildViewById(rootView, id);
      if (textTitlePositionsTeacher == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a NestedScrollView.
      return new FragmentInfoTeacherBinding((NestedScrollView) rootView, endImageTeacherInfo,
          imageReloadProfile, imageTeacherInfo, recyclerButtonsInfo, recyclerContacts,
          recyclerPositions, startImageTeacherInfo, textNameTeacherInfo, textTitlePositionsTeacher);
    }
    // Reached only through a break; the name lookup turns the numeric ID into readable form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
