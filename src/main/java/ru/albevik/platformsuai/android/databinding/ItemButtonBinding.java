/*
 * Binds the item_button layout, whose root is itself a MaterialButton with no child views to look
 * up, so the holder only wraps that button.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import ru.albevik.platformsuai.android.R;

public final class ItemButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  private ItemButtonBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemButtonBinding bind(@NonNull View rootView) {
    // With no child lookups, the only checks are this explicit null test, which throws
    // NullPointerException with the message rootView, and the cast below, which throws
    // ClassCastException for a view that is not a button.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemButtonBinding((MaterialButton) rootView);
  }
}
