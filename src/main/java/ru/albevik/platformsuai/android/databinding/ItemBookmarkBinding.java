/*
 * Binds the item_bookmark card layout to typed references for nine children: layout helpers, three
 * image views and four text views. Instances come only from bind, called directly or through
 * either inflate overload, and once construction succeeds every field is final and non-null. bind
 * checks children in declaration order and stops at the first absent one, so one call reports at
 * most one missing id.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemBookmarkBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Barrier barrierBottomTitleAndImage;

  @NonNull
  public final Guideline endImage;

  /**
   * imageLikeNew and imageViewNew are bound as plain ImageView, while imageNew is an
   * ImageFilterView. If the layout's widget type does not match, the failure shows up as a
   * ClassCastException at the assignment in bind, not as null.
   */
  @NonNull
  public final ImageView imageLikeNew;

  @NonNull
  public final ImageFilterView imageNew;

  @NonNull
  public final ImageView imageViewNew;

  @NonNull
  public final MaterialTextView textDayNew;

  @NonNull
  public final MaterialTextView textLikeNew;

  @NonNull
  public final MaterialTextView textTitleNew;

  @NonNull
  public final MaterialTextView textViewNew;

  private ItemBookmarkBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrierBottomTitleAndImage, @NonNull Guideline endImage,
      @NonNull ImageView imageLikeNew, @NonNull ImageFilterView imageNew,
      @NonNull ImageView imageViewNew, @NonNull MaterialTextView textDayNew,
      @NonNull MaterialTextView textLikeNew, @NonNull MaterialTextView textTitleNew,
      @NonNull MaterialTextView textViewNew) {
    this.rootView = rootView;
    this.barrierBottomTitleAndImage = barrierBottomTitleAndImage;
    this.endImage = endImage;
    this.imageLikeNew = imageLikeNew;
    this.imageNew = imageNew;
    this.imageViewNew = imageViewNew;
    this.textDayNew = textDayNew;
    this.textLikeNew = textLikeNew;
    this.textTitleNew = textTitleNew;
    this.textViewNew = textViewNew;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the card instead of the parent. Attaching is done
    // separately below, so bind always receives the card.
    View root = inflater.inflate(R.layout.item_bookmark, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.barrier_bottom_title_and_image;
      // Each lookup overwrites id before searching, so at the break id names exactly the view that
      // was not found.
      Barrier barrierBottomTitleAndImage = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomTitleAndImage == null) {
        break missingId;
      }

      id = R.id.end_image;
      Guideline endImage = ViewBindings.findChildViewById(rootView, id);
      if (endImage == null) {
        break missingId;
      }

      id = R.id.image_like_new;
      ImageView imageLikeNew = ViewBindings.findChildViewById(rootView, id);
      if (imageLikeNew == null) {
        break missingId;
      }

      id = R.id.image_new;
      ImageFilterView imageNew = ViewBindings.findChildViewById(rootView, id);
      if (imageNew == null) {
        break missingId;
      }

      id = R.id.image_view_new;
      ImageView imageViewNew = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNew == null) {
        break missingId;
      }

      id = R.id.text_day_new;
      MaterialTextView textDayNew = ViewBindings.findChildViewById(rootView, id);
      if (textDayNew == null) {
        break missingId;
      }

      id = R.id.text_like_new;
      MaterialTextView textLikeNew = ViewBindings.findChildViewById(rootView, id);
      if (textLikeNew == null) {
        break missingId;
      }

      id = R.id.text_title_new;
      MaterialTextView textTitleNew = ViewBindings.findChildViewById(rootView, id);
      if (textTitleNew == null) {
        break missingId;
      }

      id = R.id.text_view_new;
      MaterialTextView textViewNew = ViewBindings.findChildViewById(rootView, id);
      if (textViewNew == null) {
        break missingId;
      }

      // All nine views are known to be non-null here. The cast throws ClassCastException if bind
      // was given a view that is not a MaterialCardView.
      return new ItemBookmarkBinding((MaterialCardView) rootView, barrierBottomTitleAndImage,
          endImage, imageLikeNew, imageNew, imageViewNew, textDayNew, textLikeNew, textTitleNew,
          textViewNew);
    }
    // For example, a missing text_day_new yields a message ending in id/text_day_new, thrown
    // instead of returning a holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
