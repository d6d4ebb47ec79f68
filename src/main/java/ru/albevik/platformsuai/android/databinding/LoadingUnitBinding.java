/*
 * Wraps the root FrameLayout of the loading_unit layout so callers can inflate it, or bind an
 * existing view, and then reach it through getRoot. The layout exposes no child views, so binding
 * only checks the root for null and casts it.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.albevik.platformsuai.android.R;

public final class LoadingUnitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LoadingUnitBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params for the root while attaching stays
    // under the flag below; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.loading_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingUnitBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LoadingUnitBinding((FrameLayout) rootView);
  }
}
