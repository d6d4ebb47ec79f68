/*
 * Gives typed, direct access to the views of the fragment_profile layout, so callers use fields
 * instead of repeated findViewById calls. A binding comes either from inflate, which inflates the
 * layout and passes its root to bind, or from bind on a view that is already inflated. bind looks
 * up all twenty-six child ids in a fixed order and builds the object only when every one is found.
 * The root must be a ConstraintLayout. Every field is final, so the binding keeps the references
 * found when bind ran.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

/**
 * Implements ViewBinding so generic code can get the layout root through getRoot. Because the
 * constructor is private, instances come only from bind.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The inflated layout root. It is exposed through getRoot, which keeps its ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field matches one view id in the layout, turned into camel case, as bind shows:
   * for example, about_dept becomes aboutDept.
   */
  @NonNull
  public final MaterialCardView aboutDept;

  @NonNull
  public final MaterialCardView aboutGroup;

  @NonNull
  public final MaterialButton buttonBookmarks;

  @NonNull
  public final MaterialTextView buttonCancelEditProfile;

  @NonNull
  public final ImageFilterView buttonChangeImage;

  @NonNull
  public final MaterialTextView buttonEditProfile;

  @NonNull
  public final ImageButton buttonGoToBookmarks;

  /**
   * A ConstraintLayout Group draws nothing itself. Setting its visibility applies that visibility
   * to each view it references, so all of them are shown or hidden in one call.
   */
  @NonNull
  public final Group groupStudent;

  @NonNull
  public final Group groupTeacher;

  /**
   * Guidelines are zero-size positioning anchors. Keeping them here lets code move them at run
   * time, for example with setGuidelinePercent.
   */
  @NonNull
  public final Guideline guidelineEndCards;

  @NonNull
  public final Guideline guidelineMain;

  @NonNull
  public final Guideline guidelineMainView;

  @NonNull
  public final Guideline guidelineStartCards;

  @NonNull
  public final ImageFilterView imageProfile;

  @NonNull
  public final Guideline leftVerticalGuideline;

  @NonNull
  public final Guideline leftVerticalGuidelineInner;

  /**
   * This binding sets no adapter, so the list stays empty until a caller attaches one.
   */
  @NonNull
  public final RecyclerView recyclerPositions;

  @NonNull
  public final Guideline rightVerticalGuideline;

  @NonNull
  public final Guideline rightVerticalGuidelineInner;

  @NonNull
  public final MaterialTextView textGroup;

  @NonNull
  public final MaterialTextView textNameUser;

  @NonNull
  public final MaterialTextView textNumberGroup;

  @NonNull
  public final MaterialTextView textShortNameFaculty;

  @NonNull
  public final MaterialTextView textShortNameSpeciality;

  @NonNull
  public final MaterialTextView textTitlePositionsTeacher;

  @NonNull
  public final View viewWithRoundCorners;

  private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView aboutDept, @NonNull MaterialCardView aboutGroup,
      @NonNull MaterialButton buttonBookmarks, @NonNull MaterialTextView buttonCancelEditProfile,
      @NonNull ImageFilterView buttonChangeImage, @NonNull MaterialTextView buttonEditProfile,
      @NonNull ImageButton buttonGoToBookmarks, @NonNull Group groupStudent,
      @NonNull Group groupTeacher, @NonNull Guideline guidelineEndCards,
      @NonNull Guideline guidelineMain, @NonNull Guideline guidelineMainView,
      @NonNull Guideline guidelineStartCards, @NonNull ImageFilterView imageProfile,
      @NonNull Guideline leftVerticalGuideline, @NonNull Guideline leftVerticalGuidelineInner,
      @NonNull RecyclerView recyclerPositions, @NonNull Guideline rightVerticalGuideline,
      @NonNull Guideline rightVerticalGuidelineInner, @NonNull MaterialTextView textGroup,
      @NonNull MaterialTextView textNameUser, @NonNull MaterialTextView textNumberGroup,
      @NonNull MaterialTextView textShortNameFaculty,
      @NonNull MaterialTextView textShortNameSpeciality,
      @NonNull MaterialTextView textTitlePositionsTeacher, @NonNull View viewWithRoundCorners) {
    this.rootView = rootView;
    this.aboutDept = aboutDept;
    this.aboutGroup = aboutGroup;
    this.buttonBookmarks = buttonBookmarks;
    this.buttonCancelEditProfile = buttonCancelEditProfile;
    this.buttonChangeImage = buttonChangeImage;
    this.buttonEditProfile = buttonEditProfile;
    this.buttonGoToBookmarks = buttonGoToBookmarks;
    this.groupStudent = groupStudent;
    this.groupTeacher = groupTeacher;
    this.guidelineEndCards = guidelineEndCards;
    this.guidelineMain = guidelineMain;
    this.guidelineMainView = guidelineMainView;
    this.guidelineStartCards = guidelineStartCards;
    this.imageProfile = imageProfile;
    this.leftVerticalGuideline = leftVerticalGuideline;
    this.leftVerticalGuidelineInner = leftVerticalGuidelineInner;
    this.recyclerPositions = recyclerPositions;
    this.rightVerticalGuideline = rightVerticalGuideline;
    this.rightVerticalGuidelineInner = rightVerticalGuidelineInner;
    this.textGroup = textGroup;
    this.textNameUser = textNameUser;
    this.textNumberGroup = textNumberGroup;
    this.textShortNameFaculty = textShortNameFaculty;
    this.textShortNameSpeciality = textShortNameSpeciality;
    this.textTitlePositionsTeacher = textTitlePositionsTeacher;
    this.viewWithRoundCorners = viewWithRoundCorners;
  }

  /**
   * Returns the same object on every call: the view bind received, already cast to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater cannot build
   * layout parameters for the root, so the layout_ attributes on the root element are dropped.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView
   * on it directly.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root. With true, LayoutInflater would
    // return parent instead, and bind would then search and cast the wrong view. parent is still
    // passed so the root gets layout parameters that suit it.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, root has already been added to parent and stays there.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that contains every id checked below. The first id found
   * missing, in this order, ends the lookups and is named in a NullPointerException, so a layout
   * missing two views reports only the earlier one.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives every failed lookup one exit: break missingId skips the return and
    // lands on the error code after the block, with id still holding the id that failed.
    missingId: {
      // id is set before each lookup so that the error path can name exactly that view. For
      // example, if about_dept is found but about_group is absent, id equals R.id.about_group when
      // the break runs, and the message names about_group.
      id = R.id.about_dept;
      // findChildViewById returns a generic type that is checked against this variable's type. A
      // view of another class under this id therefore throws ClassCastException here instead of
      // being reported as missing.
      MaterialCardView aboutDept = ViewBindings.findChildViewById(rootView, id);
      if (aboutDept == null) {
        break missingId;
      }

      id = R.id.about_group;
      MaterialCardView aboutGroup = ViewBindings.findChildViewById(rootView, id);
      if (aboutGroup == null) {
        break missingId;
      }

      id = R.id.button_bookmarks;
      MaterialButton buttonBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (buttonBookmarks == null) {
        break missingId;
      }

      id = R.id.button_cancel_edit_profile;
      MaterialTextView buttonCancelEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelEditProfile == null) {
        break missingId;
      }

      id = R.id.button_change_image;
      ImageFilterView buttonChangeImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeImage == null) {
        break missingId;
      }

      id = R.id.button_edit_profile;
      MaterialTextView buttonEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditProfile == null) {
        break missingId;
      }

      id = R.id.button_go_to_bookmarks;
      ImageButton buttonGoToBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoToBookmarks == null) {
        break missingId;
      }

      id = R.id.group_student;
      Group groupStudent = ViewBindings.findChildViewById(rootView, id);
      if (groupStudent == null) {
        break missingId;
      }

      id = R.id.group_teacher;
      Group groupTeacher = ViewBindings.findChildViewById(rootView, id);
      if (groupTeacher == null) {
        break missingId;
      }

      id = R.id.guideline_end_cards;
      Guideline guidelineEndCards = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEndCards == null) {
        break missingId;
      }

      id = R.id.guideline_main;
      Guideline guidelineMain = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMain == null) {
        break missingId;
      }

      id = R.id.guideline_main_view;
      Guideline guidelineMainView = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMainView == null) {
        break missingId;
      }

      id = R.id.guideline_start_cards;
      Guideline guidelineStartCards = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStartCards == null) {
        break missingId;
      }

      id = R.id.image_profile;
      ImageFilterView imageProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageProfile == null) {
        break missingId;
      }

      id = R.id.left_vertical_guideline;
      Guideline leftVerticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.left_vertical_guideline_inner;
      Guideline leftVerticalGuidelineInner = ViewBindings.findChildViewById(rootView, id);
      if (leftVerticalGuidelineInner == null) {
        break missingId;
      }

      id = R.id.recycler_positions;
      RecyclerView recyclerPositions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPositions == null) {
        break missingId;
      }

      id = R.id.right_vertical_guideline;
      Guideline rightVerticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.right_vertical_guideline_inner;
      Guideline rightVerticalGuidelineInner = ViewBindings.findChildViewById(rootView, id);
      if (rightVerticalGuidelineInner == null) {
        break missingId;
      }

      id = R.id.text_group;
      MaterialTextView textGroup = ViewBindings.findChildViewById(rootView, id);
      if (textGroup == null) {
        break missingId;
      }

      id = R.id.text_name_user;
      MaterialTextView textNameUser = ViewBindings.findChildViewById(rootView, id);
      if (textNameUser == null) {
        break missingId;
      }

      id = R.id.text_number_group;
      MaterialTextView textNumberGroup = ViewBindings.findChildViewById(rootView, id);
      if (textNumberGroup == null) {
        break missingId;
      }

      id = R.id.text_short_name_faculty;
      MaterialTextView textShortNameFaculty = ViewBindings.findChildViewById(rootView, id);
      if (textShortNameFaculty == null) {
        break missingId;
      }

      id = R.id.text_short_name_speciality;
      MaterialTextView textShortNameSpeciality = ViewBindings.findChildViewById(rootView, id);
      if (textShortNameSpeciality == null) {
        break missingId;
      }

      id = R.id.text_title_positions_teacher;
      MaterialTextView textTitlePositionsTeacher = ViewBindings.findChildViewById(rootView, id);
      if (textTitlePositionsTeacher == null) {
        break missingId;
      }

      id = R.id.view_with_round_corners;
      View viewWithRoundCorners = ViewBindings.findChildViewById(rootView, id);
      if (viewWithRoundCorners == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeed. The cast throws ClassCastException if
      // the layout root is not a ConstraintLayout, the type getRoot promises.
      return new FragmentProfileBinding((ConstraintLayout) rootView, aboutDept, aboutGroup,
          buttonBookmarks, buttonCancelEditProfile, buttonChangeImage, buttonEditProfile,
          buttonGoToBookmarks, groupStudent, groupTeacher, guidelineEndCards, guidelineMain,
          guidelineMainView, guidelineStartCards, imageProfile, leftVerticalGuideline,
          leftVerticalGuidelineInner, recyclerPositions, rightVerticalGuideline,
          rightVerticalGuidelineInner, textGroup, textNameUser, textNumberGroup,
          textShortNameFaculty, textShortNameSpeciality, textTitlePositionsTeacher,
          viewWithRoundCorners);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/entry, so the message names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws here instead of returning null, so it never hands back a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
