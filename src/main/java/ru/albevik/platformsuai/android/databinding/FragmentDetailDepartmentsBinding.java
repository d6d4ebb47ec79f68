/*
 * Binds the views of the fragment_detail_departments layout to typed fields, so callers reach each
 * view without repeated lookups. A caller either calls inflate, which builds the view tree from
 * the layout resource and passes its root to bind, or calls bind directly on a tree it already
 * holds. bind finds every required child by id in a fixed order and then builds the instance
 * through the private constructor. If an id is absent, it fails with the resource name of the
 * first one missing. The root is a NestedScrollView returned by getRoot, and every public field
 * refers to a view inside that same tree.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

/**
 * Holds one final reference per required view; instances come only from bind, so no field is null
 * on a returned object.
 */
public final class FragmentDetailDepartmentsBinding implements ViewBinding {
  /**
   * Root of the whole tree, kept private and exposed through getRoot so callers can attach or
   * return the full hierarchy.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageFilterButton buttonExpandList;

  @NonNull
  public final ImageFilterButton buttonExpandList2;

  /**
   * Declared as a plain View, so the lookup in bind accepts a view of any class with this id; the
   * typed fields instead fail with ClassCastException at their assignment in bind when the class
   * does not match.
   */
  @NonNull
  public final View colorBuild;

  @NonNull
  public final View colorBuild2;

  @NonNull
  public final MaterialTextView divisionHeader;

  @NonNull
  public final Guideline endColorVertical;

  @NonNull
  public final Guideline endColorVertical2;

  @NonNull
  public final Guideline endVertical;

  @NonNull
  public final Guideline endVertical2;

  @NonNull
  public final ImageView imageBottomLineSearchLesson;

  @NonNull
  public final MaterialTextView labs;

  @NonNull
  public final ConstraintLayout labsLayout;

  @NonNull
  public final RecyclerView recyclerLabs;

  @NonNull
  public final RecyclerView recyclerSubdivisions;

  @NonNull
  public final Guideline startVertical;

  @NonNull
  public final Guideline startVertical2;

  @NonNull
  public final MaterialTextView subdivisions;

  @NonNull
  public final ConstraintLayout subdivisionsLayout;

  /**
   * Private, so that instances are built only by bind after every lookup has succeeded; it only
   * stores the references.
   */
  private FragmentDetailDepartmentsBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageFilterButton buttonExpandList, @NonNull ImageFilterButton buttonExpandList2,
      @NonNull View colorBuild, @NonNull View colorBuild2, @NonNull MaterialTextView divisionHeader,
      @NonNull Guideline endColorVertical, @NonNull Guideline endColorVertical2,
      @NonNull Guideline endVertical, @NonNull Guideline endVertical2,
      @NonNull ImageView imageBottomLineSearchLesson, @NonNull MaterialTextView labs,
      @NonNull ConstraintLayout labsLayout, @NonNull RecyclerView recyclerLabs,
      @NonNull RecyclerView recyclerSubdivisions, @NonNull Guideline startVertical,
      @NonNull Guideline startVertical2, @NonNull MaterialTextView subdivisions,
      @NonNull ConstraintLayout subdivisionsLayout) {
    this.rootView = rootView;
    this.buttonExpandList = buttonExpandList;
    this.buttonExpandList2 = buttonExpandList2;
    this.colorBuild = colorBuild;
    this.colorBuild2 = colorBuild2;
    this.divisionHeader = divisionHeader;
    this.endColorVertical = endColorVertical;
    this.endColorVertical2 = endColorVertical2;
    this.endVertical = endVertical;
    this.endVertical2 = endVertical2;
    this.imageBottomLineSearchLesson = imageBottomLineSearchLesson;
    this.labs = labs;
    this.labsLayout = labsLayout;
    this.recyclerLabs = recyclerLabs;
    this.recyclerSubdivisions = recyclerSubdivisions;
    this.startVertical = startVertical;
    this.startVertical2 = startVertical2;
    this.subdivisions = subdivisions;
    this.subdivisionsLayout = subdivisionsLayout;
  }

  /**
   * Returns the same view bind received, already narrowed to NestedScrollView by the cast in bind.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when the future parent is known.
   */
  @NonNull
  public static FragmentDetailDepartmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailDepartmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it, while false stops the
    // inflater from attaching; attaching happens below only on request, so parent must be non-null
    // whenever attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_detail_departments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so freshly inflated trees and existing trees get the same
    // checks.
    return bind(root);
  }

  @NonNull
  public static FragmentDetailDepartmentsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id holding the first
    // missing view. For example, if button_expand_list2 is absent, the block exits after the
    // second lookup with id equal to R.id.button_expand_list2. Lookups run in field order and stop
    // at the first failure.
    missingId: {
      id = R.id.button_expand_list;
      ImageFilterButton buttonExpandList = ViewBindings.findChildViewById(rootView, id);
      if (buttonExpandList == null) {
        break missingId;
      }

      id = R.id.button_expand_list2;
      ImageFilterButton buttonExpandList2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonExpandList2 == null) {
        break missingId;
      }

      id = R.id.color_build;
      View colorBuild = ViewBindings.findChildViewById(rootView, id);
      if (colorBuild == null) {
        break missingId;
      }

      id = R.id.color_build2;
      View colorBuild2 = ViewBindings.findChildViewById(rootView, id);
      if (colorBuild2 == null) {
        break missingId;
      }

      id = R.id.division_header;
      MaterialTextView divisionHeader = ViewBindings.findChildViewById(rootView, id);
      if (divisionHeader == null) {
        break missingId;
      }

      id = R.id.endColorVertical;
      Guideline endColorVertical = ViewBindings.findChildViewById(rootView, id);
      if (endColorVertical == null) {
        break missingId;
      }

      id = R.id.endColorVertical2;
      Guideline endColorVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (endColorVertical2 == null) {
        break missingId;
      }

      id = R.id.endVertical;
      Guideline endVertical = ViewBindings.findChildViewById(rootView, id);
      if (endVertical == null) {
        break missingId;
      }

      id = R.id.endVertical2;
      Guideline endVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (endVertical2 == null) {
        break missingId;
      }

      id = R.id.image_bottom_line_search_lesson;
      ImageView imageBottomLineSearchLesson = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomLineSearchLesson == null) {
        break missingId;
      }

      id = R.id.labs;
      MaterialTextView labs = ViewBindings.findChildViewById(rootView, id);
      if (labs == null) {
        break missingId;
      }

      id = R.id.labs_layout;
      ConstraintLayout labsLayout = ViewBindings.findChildViewById(rootView, id);
      if (labsLayout == null) {
        break missingId;
      }

      id = R.id.recycler_labs;
      RecyclerView recyclerLabs = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLabs == null) {
        break missingId;
      }

      id = R.id.recycler_subdivisions;
      RecyclerView recyclerSubdivisions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSubdivisions == null) {
        break missingId;
      }

      id = R.id.startVertical;
      Guideline startVertical = ViewBindings.findChildViewById(rootView, id);
      if (startVertical == null) {
        break missingId;
      }

      id = R.id.startVertical2;
      Guideline startVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (startVertical2 == null) {
        break missingId;
      }

      id = R.id.subdivisions;
      MaterialTextView subdivisions = ViewBindings.findChildViewById(rootView, id);
      if (subdivisions == null) {
        break missingId;
      }

      id = R.id.subdivisions_layout;
      ConstraintLayout subdivisionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (subdivisionsLayout == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups found a view; the cast throws ClassCastException if
      // the root passed in is not a NestedScrollView.
      return new FragmentDetailDepartmentsBinding((NestedScrollView) rootView, buttonExpandList,
          buttonExpandList2, colorBuild, colorBuild2, divisionHeader, endColorVertical,
          endColorVertical2, endVertical, endVertical2, imageBottomLineSearchLesson, labs,
          labsLayout, recyclerLabs, recyclerSubdivisions, startVertical, startVertical2, subdivisions,
          subdivisionsLayout);
    }
    // Turns the numeric id left by the failed lookup into its full resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException rather than a null field, so
    // the failure surfaces at bind time with the offending name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
