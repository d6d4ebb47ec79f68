/*
 * Wraps the item_floor layout, whose root is a single MaterialTextView with no children to look
 * up. The binding holds only that root. Both inflate overloads inflate the layout and pass it to
 * bind, which checks it for null and casts it.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemFloorBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public static ItemFloorBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent and no attaching, so the caller places the returned view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFloorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_floor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  private ItemFloorBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ItemFloorBinding bind(@NonNull View rootView) {
    // A null root is reported by name here rather than as a failed cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a MaterialTextView.
    return new ItemFloorBinding((MaterialTextView) rootView);
  }
}
