/*
 * Binds item_new_small: a card root holding a body text, a guideline, an inner card, an image and
 * a circular progress indicator. inflate creates the tree from item_new_small and delegates to
 * bind. bind resolves the five children by id in declaration order and stops at the first gap.
 * Every field is final and non-null once built, so callers can use them without checks.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemNewSmallBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView bodyNew;

  /**
   * The Guideline is a ConstraintLayout helper view, but it is required here like any other child,
   * so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline endImage;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final ImageView imageNewInCard;

  @NonNull
  public final CircularProgressIndicator progressBarNewCardImage;

  private ItemNewSmallBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView bodyNew, @NonNull Guideline endImage,
      @NonNull CardView imageContainer, @NonNull ImageView imageNewInCard,
      @NonNull CircularProgressIndicator progressBarNewCardImage) {
    this.rootView = rootView;
    this.bodyNew = bodyNew;
    this.endImage = endImage;
    this.imageContainer = imageContainer;
    this.imageNewInCard = imageNewInCard;
    this.progressBarNewCardImage = progressBarNewCardImage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when present, only shapes the root's layout params here. Attachment is done by
    // addView below and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_new_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewSmallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.body_new;
      MaterialTextView bodyNew = ViewBindings.findChildViewById(rootView, id);
      if (bodyNew == null) {
        break missingId;
      }

      id = R.id.end_image;
      Guideline endImage = ViewBindings.findChildViewById(rootView, id);
      if (endImage == null) {
        break missingId;
      }

      id = R.id.image_container;
      // findChildViewById searches the whole subtree below the root, so how deeply a view is
      // nested in the layout does not affect whether it is found.
      CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.image_new_in_card;
      ImageView imageNewInCard = ViewBindings.findChildViewById(rootView, id);
      if (imageNewInCard == null) {
        break missingId;
      }

      id = R.id.progress_bar_new_card_image;
      CircularProgressIndicator progressBarNewCardImage = ViewBindings.findChildViewById(rootView, id);
      if (progressBarNewCardImage == null) {
        break missingId;
      }

      // All five references are known to be non-null here. The root cast throws ClassCastException
      // if the layout's top element is not a MaterialCardView.
      return new ItemNewSmallBinding((MaterialCardView) rootView, bodyNew, endImage, imageContainer,
          imageNewInCard, progressBarNewCardImage);
    }
    // A missing progress indicator, for example, yields a message ending in
    // id/progress_bar_new_card_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
