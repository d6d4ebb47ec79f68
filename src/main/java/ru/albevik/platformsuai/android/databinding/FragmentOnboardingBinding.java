/*
 * Gives typed access to fragment_onboarding: its LinearLayout root plus the authorization button,
 * the dots indicator and the ViewPager2. inflate builds the views and passes the root to bind,
 * which looks up each child by id and builds the binding only once all three are found.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import ru.albevik.platformsuai.android.R;

/**
 * Binds fragment_onboarding: the pages, their dots indicator and the button under them.
 */
public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonStartAuthorization;

  @NonNull
  public final DotsIndicator indicatorViewpagerOnBoarding;

  @NonNull
  public final ViewPager2 viewpagerOnBoarding;

  private FragmentOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonStartAuthorization,
      @NonNull DotsIndicator indicatorViewpagerOnBoarding,
      @NonNull ViewPager2 viewpagerOnBoarding) {
    this.rootView = rootView;
    this.buttonStartAuthorization = buttonStartAuthorization;
    this.indicatorViewpagerOnBoarding = indicatorViewpagerOnBoarding;
    this.viewpagerOnBoarding = viewpagerOnBoarding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand below rather than by the inflater, so what comes back is the
    // layout root; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so leaving this labelled block by break still
    // knows which view was absent; the first missing one in this order is the one reported.
    missingId: {
      id = R.id.button_start_authorization;
      MaterialButton buttonStartAuthorization = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartAuthorization == null) {
        break missingId;
      }

      id = R.id.indicator_viewpager_on_boarding;
      DotsIndicator indicatorViewpagerOnBoarding = ViewBindings.findChildViewById(rootView, id);
      if (indicatorViewpagerOnBoarding == null) {
        break missingId;
      }

      id = R.id.viewpager_on_boarding;
      ViewPager2 viewpagerOnBoarding = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerOnBoarding == null) {
        break missingId;
      }

      // Reached only when all three children were found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentOnboardingBinding((LinearLayout) rootView, buttonStartAuthorization,
          indicatorViewpagerOnBoarding, viewpagerOnBoarding);
    }
    // Turns the numeric id into its full resource name in the package:type/entry form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
