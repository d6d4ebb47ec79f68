/*
 * Wraps the layout_bottom_sheet layout, whose root is a FragmentContainerView. The binding exposes
 * that one view both as getRoot and as the public container field, so fragment code can use it as
 * a host. bind does no child lookup: it only checks for null and casts.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import ru.albevik.platformsuai.android.R;

public final class LayoutBottomSheetBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Refers to the same object as rootView, since the layout's root is the container itself.
   */
  @NonNull
  public final FragmentContainerView container;

  private LayoutBottomSheetBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes layout parameters, and attaching is a separate addView that throws when
   * attachToParent is true and parent is null.
   */
  @NonNull
  public static LayoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetBinding bind(@NonNull View rootView) {
    // With no child lookup, this check is the only validation of the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FragmentContainerView. The result is
    // reused for both constructor arguments.
    FragmentContainerView container = (FragmentContainerView) rootView;

    return new LayoutBottomSheetBinding((FragmentContainerView) rootView, container);
  }
}
