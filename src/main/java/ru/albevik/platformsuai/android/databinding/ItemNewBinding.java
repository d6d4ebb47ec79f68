/*
 * Binds the item_new layout to typed final fields: a card holding two plain images, an image
 * filter view and four text views. inflate builds the view tree from item_new and hands its root
 * to bind. bind checks every child in a fixed order and either builds the binding with all seven
 * views or throws a NullPointerException naming the first id it could not find. getRoot returns
 * the card so callers can hand it to a parent or adapter.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemNewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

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

  private ItemNewBinding(@NonNull MaterialCardView rootView, @NonNull ImageView imageLikeNew,
      @NonNull ImageFilterView imageNew, @NonNull ImageView imageViewNew,
      @NonNull MaterialTextView textDayNew, @NonNull MaterialTextView textLikeNew,
      @NonNull MaterialTextView textTitleNew, @NonNull MaterialTextView textViewNew) {
    this.rootView = rootView;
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
  public static ItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater generates no layout params for the root, so the root's own
    // width and height attributes from the layout file are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater itself never attaches the tree. Attaching, when asked for, happens through
    // addView afterwards, which throws NullPointerException when attachToParent is true and parent
    // is null.
    View root = inflater.inflate(R.layout.item_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared. If image_like_new is found but image_new
      // is not, id still holds R.id.image_new when the break fires. The message then names
      // image_new rather than any later missing view.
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

      // Reached only when all seven lookups succeeded. The cast to MaterialCardView throws
      // ClassCastException if the layout root is of another type.
      return new ItemNewBinding((MaterialCardView) rootView, imageLikeNew, imageNew, imageViewNew,
          textDayNew, textLikeNew, textTitleNew, textViewNew);
    }
    // A missing title, for example, yields a message ending in id/text_title_new.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
