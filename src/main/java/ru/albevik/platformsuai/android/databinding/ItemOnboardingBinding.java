/*
 * Binds item_onboarding, whose ConstraintLayout root holds an image, a guideline and a text view,
 * to typed fields. The inflate overloads create the tree and pass it to bind. bind fetches the
 * three children by id and builds the binding only if all exist; otherwise it throws a
 * NullPointerException naming the first missing id.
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

import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageOnBoarding;

  @NonNull
  public final Guideline lineBottomImageOnBoarding;

  @NonNull
  public final MaterialTextView textOnBoarding;

  private ItemOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageOnBoarding, @NonNull Guideline lineBottomImageOnBoarding,
      @NonNull MaterialTextView textOnBoarding) {
    this.rootView = rootView;
    this.imageOnBoarding = imageOnBoarding;
    this.lineBottomImageOnBoarding = lineBottomImageOnBoarding;
    this.textOnBoarding = textOnBoarding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout type rather than plain View, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no parent-derived layout params
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order matters only for the error message. If both image_on_boarding and
      // text_on_boarding are missing, the break happens at the image, and only its id is reported.
      id = R.id.image_on_boarding;
      ImageView imageOnBoarding = ViewBindings.findChildViewById(rootView, id);
      if (imageOnBoarding == null) {
        break missingId;
      }

      id = R.id.line_bottom_image_on_boarding;
      Guideline lineBottomImageOnBoarding = ViewBindings.findChildViewById(rootView, id);
      if (lineBottomImageOnBoarding == null) {
        break missingId;
      }

      id = R.id.text_on_boarding;
      MaterialTextView textOnBoarding = ViewBindings.findChildViewById(rootView, id);
      if (textOnBoarding == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; this check comes after
      // all three lookups have passed.
      return new ItemOnboardingBinding((ConstraintLayout) rootView, imageOnBoarding,
          lineBottomImageOnBoarding, textOnBoarding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
