/*
 * Binds a card layout that holds an ImageView and two TextView children, looked up by ID under the
 * card root. inflate builds the view tree, adds it to a parent only on request, then defers to
 * bind. bind fetches each required child in a fixed order and either returns a binding holding all
 * of them or throws an exception that names the first ID it could not find.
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

public final class ItemContactAboutAppBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageIconPost;

  @NonNull
  public final TextView testNamePost;

  @NonNull
  public final TextView textName;

  private ItemContactAboutAppBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imageIconPost, @NonNull TextView testNamePost,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.imageIconPost = imageIconPost;
    this.testNamePost = testNamePost;
    this.textName = textName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new card rather than the parent. That matters
    // because bind casts its argument to MaterialCardView.
    View root = inflater.inflate(R.layout.item_contact_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactAboutAppBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labeled block lets any failed lookup jump past the return straight to the error path,
    // while id still holds the ID that failed.
    missingId: {
      id = R.id.image_icon_post;
      ImageView imageIconPost = ViewBindings.findChildViewById(rootView, id);
      if (imageIconPost == null) {
        break missingId;
      }

      id = R.id.test_name_post;
      TextView testNamePost = ViewBindings.findChildViewById(rootView, id);
      if (testNamePost == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so the constructor never receives a null
      // child.
      return new ItemContactAboutAppBinding((MaterialCardView) rootView, imageIconPost,
          testNamePost, textName);
    }
    // For example, if image_icon_post is found but test_name_post is not, id holds
    // R.id.test_name_post and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
