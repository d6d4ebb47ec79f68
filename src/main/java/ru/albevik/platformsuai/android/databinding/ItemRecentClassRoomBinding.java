/*
 * Wraps the item_recent_class_room layout, whose root is itself a Chip. The binding therefore
 * holds only that root and looks up no children: inflate builds the view and bind wraps an
 * existing one.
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

public final class ItemRecentClassRoomBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private ItemRecentClassRoomBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentClassRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent only supplies layout parameters to the inflater. Attaching it is a separate addView
   * call, which throws if attachToParent is true and parent is null.
   */
  @NonNull
  public static ItemRecentClassRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recent_class_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentClassRoomBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is what rejects a null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Chip fails here with ClassCastException.
    return new ItemRecentClassRoomBinding((Chip) rootView);
  }
}
