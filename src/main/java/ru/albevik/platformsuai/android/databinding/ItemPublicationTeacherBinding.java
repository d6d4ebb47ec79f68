/*
 * Binds one publication row layout to typed view references: inflate builds the
 * item_publication_teacher view tree, and bind finds its eight Barrier and seventeen
 * MaterialTextView children by resource ID and passes them to the private constructor. Callers
 * reach the children through the public final fields and the ConstraintLayout root through
 * getRoot. bind is the only code that calls the constructor, and it does so only after every
 * lookup succeeded, so each field of a returned instance refers to a view. A layout missing any of
 * these IDs makes bind throw instead of returning a partial binding.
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

import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

/**
 * Holds references only and writes nothing into the views, so text, visibility and any per-row
 * state are set by whoever holds the instance.
 */
public final class ItemPublicationTeacherBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which is how ViewBinding hands the row's top view to
   * callers.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The eight Barrier fields are required like the text views, so removing one from the layout
   * makes bind fail, even though this class never reads them.
   */
  @NonNull
  public final Barrier barrierBetweenTitleAndText;

  @NonNull
  public final Barrier barrierBottomAuthor;

  @NonNull
  public final Barrier barrierBottomIsbn;

  @NonNull
  public final Barrier barrierBottomMagazine;

  @NonNull
  public final Barrier barrierBottomName;

  @NonNull
  public final Barrier barrierBottomPages;

  @NonNull
  public final Barrier barrierBottomPublishingHouse;

  @NonNull
  public final Barrier barrierBottomVolume;

  /**
   * The seventeen MaterialTextView fields are plain references filled once in the constructor;
   * being final, they always point at the views found when bind ran, even if the tree is later
   * changed.
   */
  @NonNull
  public final MaterialTextView textAuthorsPublication;

  @NonNull
  public final MaterialTextView textIsbnPublication;

  @NonNull
  public final MaterialTextView textMagazinePublication;

  @NonNull
  public final MaterialTextView textNamePublication;

  /**
   * Treated exactly like the other text views: it is looked up and required by bind, so it must
   * exist in the layout under text_need_to_barrier_publication.
   */
  @NonNull
  public final MaterialTextView textNeedToBarrierPublication;

  @NonNull
  public final MaterialTextView textPagesPublication;

  @NonNull
  public final MaterialTextView textPublishingHousePublication;

  @NonNull
  public final MaterialTextView textTitleAuthorsPublication;

  @NonNull
  public final MaterialTextView textTitleIsbnPublication;

  @NonNull
  public final MaterialTextView textTitleMagazinePublication;

  @NonNull
  public final MaterialTextView textTitleNamePublication;

  @NonNull
  public final MaterialTextView textTitlePagesPublication;

  @NonNull
  public final MaterialTextView textTitlePublishingHousePublication;

  @NonNull
  public final MaterialTextView textTitleVolumePublication;

  @NonNull
  public final MaterialTextView textTitleYearPublication;

  @NonNull
  public final MaterialTextView textVolumePublication;

  @NonNull
  public final MaterialTextView textYearPublication;

  /**
   * Private so that instances come only from bind, which guarantees non-null arguments. The
   * parameter order must match the argument order in bind's constructor call. Adding a view to the
   * binding means adding a field, a parameter here and a lookup in bind.
   */
  private ItemPublicationTeacherBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierBetweenTitleAndText, @NonNull Barrier barrierBottomAuthor,
      @NonNull Barrier barrierBottomIsbn, @NonNull Barrier barrierBottomMagazine,
      @NonNull Barrier barrierBottomName, @NonNull Barrier barrierBottomPages,
      @NonNull Barrier barrierBottomPublishingHouse, @NonNull Barrier barrierBottomVolume,
      @NonNull MaterialTextView textAuthorsPublication,
      @NonNull MaterialTextView textIsbnPublication,
      @NonNull MaterialTextView textMagazinePublication,
      @NonNull MaterialTextView textNamePublication,
      @NonNull MaterialTextView textNeedToBarrierPublication,
      @NonNull MaterialTextView textPagesPublication,
      @NonNull MaterialTextView textPublishingHousePublication,
      @NonNull MaterialTextView textTitleAuthorsPublication,
      @NonNull MaterialTextView textTitleIsbnPublication,
      @NonNull MaterialTextView textTitleMagazinePublication,
      @NonNull MaterialTextView textTitleNamePublication,
      @NonNull MaterialTextView textTitlePagesPublication,
      @NonNull MaterialTextView textTitlePublishingHousePublication,
      @NonNull MaterialTextView textTitleVolumePublication,
      @NonNull MaterialTextView textTitleYearPublication,
      @NonNull MaterialTextView textVolumePublication,
      @NonNull MaterialTextView textYearPublication) {
    this.rootView = rootView;
    this.barrierBetweenTitleAndText = barrierBetweenTitleAndText;
    this.barrierBottomAuthor = barrierBottomAuthor;
    this.barrierBottomIsbn = barrierBottomIsbn;
    this.barrierBottomMagazine = barrierBottomMagazine;
    this.barrierBottomName = barrierBottomName;
    this.barrierBottomPages = barrierBottomPages;
    this.barrierBottomPublishingHouse = barrierBottomPublishingHouse;
    this.barrierBottomVolume = barrierBottomVolume;
    this.textAuthorsPublication = textAuthorsPublication;
    this.textIsbnPublication = textIsbnPublication;
    this.textMagazinePublication = textMagazinePublication;
    this.textNamePublication = textNamePublication;
    this.textNeedToBarrierPublication = textNeedToBarrierPublication;
    this.textPagesPublication = textPagesPublication;
    this.textPublishingHousePublication = textPublishingHousePublication;
    this.textTitleAuthorsPublication = textTitleAuthorsPublication;
    this.textTitleIsbnPublication = textTitleIsbnPublication;
    this.textTitleMagazinePublication = textTitleMagazinePublication;
    this.textTitleNamePublication = textTitleNamePublication;
    this.textTitlePagesPublication = textTitlePagesPublication;
    this.textTitlePublishingHousePublication = textTitlePublishingHousePublication;
    this.textTitleVolumePublication = textTitleVolumePublication;
    this.textTitleYearPublication = textTitleYearPublication;
    this.textVolumePublication = textVolumePublication;
    this.textYearPublication = textYearPublication;
  }

  /**
   * Returns the same ConstraintLayout on every call: the root inflate created, or the view that
   * was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout parameters are not resolved against any container and
   * the view is not attached anywhere.
   */
  @NonNull
  public static ItemPublicationTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build layout parameters for that parent's type. Attachment
   * is done by hand afterwards so that the layout root, not the parent, is what gets bound. If
   * attachToParent is true while parent is null, addView throws a NullPointerException.
   */
  @NonNull
  public static ItemPublicationTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps LayoutInflater from returning the parent instead of the inflated root.
    View root = inflater.inflate(R.layout.item_publication_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share the same lookup path, so a layout lacking an ID fails here just
    // as a direct bind call would.
    return bind(root);
  }

  /**
   * Works on any view tree containing these IDs, not only one produced by inflate. The root must
   * be a ConstraintLayout, or the cast in the final constructor call throws ClassCastException.
   */
  @NonNull
  public static ItemPublicationTeacherBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing ID is reported below.
    int id;
    // Each break leaves this block with id still holding the ID that failed, and skips the return.
    // For example, if only text_isbn_publication is absent, the eight barriers and
    // text_authors_publication are found, then id equals R.id.text_isbn_publication when break
    // runs. The exception names that ID, and the later IDs are never checked.
    missingId: {
      id = R.id.barrier_between_title_and_text;
      // findChildViewById returns null when nothing matches instead of throwing, and the null
      // check turns that into a break.
      Barrier barrierBetweenTitleAndText = ViewBindings.findChildViewById(rootView, id);
      if (barrierBetweenTitleAndText == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_author;
      Barrier barrierBottomAuthor = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomAuthor == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_isbn;
      Barrier barrierBottomIsbn = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomIsbn == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_magazine;
      Barrier barrierBottomMagazine = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomMagazine == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_name;
      Barrier barrierBottomName = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomName == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_pages;
      Barrier barrierBottomPages = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomPages == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_publishing_house;
      Barrier barrierBottomPublishingHouse = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomPublishingHouse == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_volume;
      Barrier barrierBottomVolume = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomVolume == null) {
        break missingId;
      }

      id = R.id.text_authors_publication;
      MaterialTextView textAuthorsPublication = ViewBindings.findChildViewById(rootView, id);
      if (textAuthorsPublication == null) {
        break missingId;
      }

      id = R.id.text_isbn_publication;
      MaterialTextView textIsbnPublication = ViewBindings.findChildViewById(rootView, id);
      if (textIsbnPublication == null) {
        break missingId;
      }

      id = R.id.text_magazine_publication;
      MaterialTextView textMagazinePublication = ViewBindings.findChildViewById(rootView, id);
      if (textMagazinePublication == null) {
        break missingId;
      }

      id = R.id.text_name_publication;
      MaterialTextView textNamePublication = ViewBindings.findChildViewById(rootView, id);
      if (textNamePublication == null) {
        break missingId;
      }

      id = R.id.text_need_to_barrier_publication;
      MaterialTextView textNeedToBarrierPublication = ViewBindings.findChildViewById(rootView, id);
      if (textNeedToBarrierPublication == null) {
        break missingId;
      }

      id = R.id.text_pages_publication;
      MaterialTextView textPagesPublication = ViewBindings.findChildViewById(rootView, id);
      if (textPagesPublication == null) {
        break missingId;
      }

      id = R.id.text_publishing_house_publication;
      MaterialTextView textPublishingHousePublication = ViewBindings.findChildViewById(rootView, id);
      if (textPublishingHousePublication == null) {
        break missingId;
      }

      id = R.id.text_title_authors_publication;
      MaterialTextView textTitleAuthorsPublication = ViewBindings.findChildViewById(rootView, id);
      if (textTitleAuthorsPublication == null) {
        break missingId;
      }

      id = R.id.text_title_isbn_publication;
      MaterialTextView textTitleIsbnPublication = ViewBindings.findChildViewById(rootView, id);
      if (textTitleIsbnPublication == null) {
        break missingId;
      }

      id = R.id.text_title_magazine_publication;
      MaterialTextView textTitleMagazinePublication = ViewBindings.findChildViewById(rootView, id);
      if (textTitleMagazinePublication == null) {
        break missingId;
      }

      id = R.id.text_title_name_publication;
      MaterialTextView textTitleNamePublication = ViewBindings.findChildViewById(rootView, id);
      if (textTitleNamePublication == null) {
        break missingId;
      }

      id = R.id.text_title_pages_publication;
      MaterialTextView textTitlePagesPublication = ViewBindings.findChildViewById(rootView, id);
      if (textTitlePagesPublication == null) {
        break missingId;
      }

      id = R.id.text_title_publishing_house_publication;
      MaterialTextView textTitlePublishingHousePublication = ViewBindings.findChildViewById(rootView, id);
      if (textTitlePublishingHousePublication == null) {
        break missingId;
      }

      id = R.id.text_title_volume_publication;
      MaterialTextView textTitleVolumePublication = ViewBindings.findChildViewById(rootView, id);
      if (textTitleVolumePublication == null) {
        break missingId;
      }

      id = R.id.text_title_year_publication;
      MaterialTextView textTitleYearPublication = ViewBindings.findChildViewById(rootView, id);
      if (textTitleYearPublication == null) {
        break missingId;
      }

      id = R.id.text_volume_publication;
      MaterialTextView textVolumePublication = ViewBindings.findChildViewById(rootView, id);
      if (textVolumePublication == null) {
        break missingId;
      }

      id = R.id.text_year_publication;
      MaterialTextView textYearPublication = ViewBindings.findChildViewById(rootView, id);
      if (textYearPublication == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Two views of the same type in swapped
      // places would still compile but would bind the wrong views, so any edit must keep both
      // lists aligned.
      return new ItemPublicationTeacherBinding((ConstraintLayout) rootView,
          barrierBetweenTitleAndText, barrierBottomAuthor, barrierBottomIsbn, barrierBottomMagazine,
          barrierBottomName, barrierBottomPages, barrierBottomPublishingHouse, barrierBottomVolume,
          textAuthorsPublication, textIsbnPublication, textMagazinePublication,
          textNamePublication, textNeedToBarrierPublication, textPagesPublication,
          textPublishingHousePublication, textTitleAuthorsPublication, textTitleIsbnPublication,
          textTitleMagazinePublication, textTitleNamePublication, textTitlePagesPublication,
          textTitlePublishingHousePublication, textTitleVolumePublication,
          textTitleYearPublication, textVolumePublication, textYearPublication);
    }
    // The integer becomes a full resource name for the message, e.g.
    // ru.albevik.platformsuai.android:id/text_year_publication.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying the resource name, so a layout mismatch shows up
    // at bind time rather than later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
