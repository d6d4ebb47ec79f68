/*
 * Binds the item_handbook_study layout, a MaterialCardView root holding an ImageView, a constraint
 * Guideline and a text view, all of them required. inflate inflates the layout and passes it to
 * bind. bind finds the three children by id and throws a NullPointerException naming the first
 * absent one. Only after all three are found does it cast the root and build the binding.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemHandbookStudyBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView colorStudy;

  /**
   * The Guideline is exposed as a field like the other views, so the layout must give it an id for
   * bind to succeed.
   */
  @NonNull
  public final Guideline endColorVertical;

  @NonNull
  public final MaterialTextView textNameStudy;

  @NonNull
  public static ItemHandbookStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHandbookStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent, but the view is added to parent only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_handbook_study, parent, false);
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

  private ItemHandbookStudyBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView colorStudy, @NonNull Guideline endColorVertical,
      @NonNull MaterialTextView textNameStudy) {
    this.rootView = rootView;
    this.colorStudy = colorStudy;
    this.endColorVertical = endColorVertical;
    this.textNameStudy = textNameStudy;
  }

  @NonNull
  public static ItemHandbookStudyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // The order is color_study, endColorVertical, text_name_study. The first missing one ends the
    // block, so if both the image and the text view are absent, only color_study is named.
    missingId: {
      id = R.id.color_study;
      ImageView colorStudy = ViewBindings.findChildViewById(rootView, id);
      if (colorStudy == null) {
        break missingId;
      }

      id = R.id.endColorVertical;
      Guideline endColorVertical = ViewBindings.findChildViewById(rootView, id);
      if (endColorVertical == null) {
        break missingId;
      }

      id = R.id.text_name_study;
      MaterialTextView textNameStudy = ViewBindings.findChildViewById(rootView, id);
      if (textNameStudy == null) {
        break missingId;
      }

      // The root is cast last, after every child has been found. A root that is not a
      // MaterialCardView fails with ClassCastException.
      return new ItemHandbookStudyBinding((MaterialCardView) rootView, colorStudy, endColorVertical,
          textNameStudy);
    }
    // id is the one whose lookup returned null, and its resource name becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
