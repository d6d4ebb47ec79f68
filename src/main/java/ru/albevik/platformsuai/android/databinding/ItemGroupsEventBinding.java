/*
 * Wraps the item_groups_event layout, whose root is one Chip and which exposes no other views. The
 * inflate overloads inflate that layout and add it to a parent only on request. They then hand it
 * to bind, which checks it for null and casts it.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

import ru.albevik.platformsuai.android.R;

public final class ItemGroupsEventBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public static ItemGroupsEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupsEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached here. addView runs only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_groups_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  private ItemGroupsEventBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ItemGroupsEventBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Chip fails this cast with ClassCastException.
    return new ItemGroupsEventBinding((Chip) rootView);
  }
}
