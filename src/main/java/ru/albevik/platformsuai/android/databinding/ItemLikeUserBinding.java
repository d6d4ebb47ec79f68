/*
 * Holds typed references to the views of the item_like_user layout: a card root, a circular user
 * image and a name text. You can inflate the layout through an inflate overload, which then calls
 * bind, or call bind on a view that is already inflated. bind looks up each child by id and throws
 * if any is absent, so a returned binding never holds a null view.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.albevik.platformsuai.android.R;

public final class ItemLikeUserBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardTopic;

  @NonNull
  public final CircleImageView imgUser;

  @NonNull
  public final TextView nameUser;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ItemLikeUserBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView cardTopic,
      @NonNull CircleImageView imgUser, @NonNull TextView nameUser) {
    this.rootView = rootView;
    this.cardTopic = cardTopic;
    this.imgUser = imgUser;
    this.nameUser = nameUser;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLikeUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLikeUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the tree, while a non-null parent still
    // supplies the root's layout params. attachToParent must only be true with a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_like_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLikeUserBinding bind(@NonNull View rootView) {
    // The card root doubles as cardTopic, so both fields refer to the same object. If the root is
    // not a MaterialCardView, this cast throws ClassCastException before any lookup runs.
    MaterialCardView cardTopic = (MaterialCardView) rootView;

    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_user;
      CircleImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.name_user;
      TextView nameUser = ViewBindings.findChildViewById(rootView, id);
      if (nameUser == null) {
        break missingId;
      }

      return new ItemLikeUserBinding((MaterialCardView) rootView, cardTopic, imgUser, nameUser);
    }
    // getResourceName turns the numeric id into a readable package-qualified name ending in
    // id/img_user or id/name_user, so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
