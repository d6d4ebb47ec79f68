/*
 * Holds the views of item_error_full_screen: a retry MaterialButton, an ImageView, two
 * MaterialTextViews and two Guidelines. inflate inflates that layout without letting the inflater
 * attach it, adds the root to the parent only when asked, then calls bind. bind requires all six
 * children and a ConstraintLayout root, and throws a NullPointerException naming the first absent
 * id, so every field of a returned instance is non-null.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemErrorFullScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same button_retry id as in item_error, but the lookup result is cast to MaterialButton, so a
   * layout holding a plain Button under this id would fail with ClassCastException.
   */
  @NonNull
  public final MaterialButton buttonRetry;

  /**
   * Both Guideline fields are required like the visible views, so deleting either one from the
   * layout makes bind throw.
   */
  @NonNull
  public final Guideline endContent;

  @NonNull
  public final ImageView imageErrorFullScreen;

  @NonNull
  public final Guideline startContent;

  @NonNull
  public final MaterialTextView textError;

  @NonNull
  public final MaterialTextView textErrorDesc;

  private ItemErrorFullScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonRetry, @NonNull Guideline endContent,
      @NonNull ImageView imageErrorFullScreen, @NonNull Guideline startContent,
      @NonNull MaterialTextView textError, @NonNull MaterialTextView textErrorDesc) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.endContent = endContent;
    this.imageErrorFullScreen = imageErrorFullScreen;
    this.startContent = startContent;
    this.textError = textError;
    this.textErrorDesc = textErrorDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemErrorFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemErrorFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root even when a parent is given; the
    // parent only contributes layout params.
    View root = inflater.inflate(R.layout.item_error_full_screen, parent, false);
    // A true flag with a null parent throws NullPointerException at addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemErrorFullScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Lookups follow field order; when several views are absent, the earliest in this sequence
      // is the one reported.
      id = R.id.button_retry;
      MaterialButton buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.end_content;
      Guideline endContent = ViewBindings.findChildViewById(rootView, id);
      if (endContent == null) {
        break missingId;
      }

      id = R.id.image_error_full_screen;
      ImageView imageErrorFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageErrorFullScreen == null) {
        break missingId;
      }

      id = R.id.start_content;
      Guideline startContent = ViewBindings.findChildViewById(rootView, id);
      if (startContent == null) {
        break missingId;
      }

      id = R.id.text_error;
      MaterialTextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.text_error_desc;
      MaterialTextView textErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (textErrorDesc == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; any other root throws
      // ClassCastException, which happens only after all six lookups pass.
      return new ItemErrorFullScreenBinding((ConstraintLayout) rootView, buttonRetry, endContent,
          imageErrorFullScreen, startContent, textError, textErrorDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
