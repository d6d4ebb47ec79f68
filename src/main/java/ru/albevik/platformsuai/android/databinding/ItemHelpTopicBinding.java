/*
 * Binds the item_help_topic layout, whose MaterialCardView root is also exposed as cardTopic,
 * alongside a required image and title. bind casts the root first and then looks up the two
 * children. If one is absent, it throws with that id's resource name.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.albevik.platformsuai.android.R;

public final class ItemHelpTopicBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is the same object as rootView, not a child view.
   */
  @NonNull
  public final MaterialCardView cardTopic;

  @NonNull
  public final ImageView imgTopic;

  @NonNull
  public final TextView titleTopic;

  @NonNull
  public static ItemHelpTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHelpTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent for layout parameters and added only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_help_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  private ItemHelpTopicBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardTopic, @NonNull ImageView imgTopic,
      @NonNull TextView titleTopic) {
    this.rootView = rootView;
    this.cardTopic = cardTopic;
    this.imgTopic = imgTopic;
    this.titleTopic = titleTopic;
  }

  @NonNull
  public static ItemHelpTopicBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // This cast runs before any lookup and is outside the missing-id path. A root of another
      // type therefore fails with ClassCastException rather than the NullPointerException below.
      MaterialCardView cardTopic = (MaterialCardView) rootView;

      id = R.id.img_topic;
      ImageView imgTopic = ViewBindings.findChildViewById(rootView, id);
      if (imgTopic == null) {
        break missingId;
      }

      id = R.id.title_topic;
      TextView titleTopic = ViewBindings.findChildViewById(rootView, id);
      if (titleTopic == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so both card fields refer to one view.
      return new ItemHelpTopicBinding((MaterialCardView) rootView, cardTopic, imgTopic, titleTopic);
    }
    // After a break, id is either img_topic or title_topic, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
