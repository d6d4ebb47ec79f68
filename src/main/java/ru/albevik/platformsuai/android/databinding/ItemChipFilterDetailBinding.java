/*
 * Wraps a layout whose root view is itself a Chip, so the binding exposes that one view twice: as
 * the root and as the chip field. Both inflate overloads load the layout and hand the result to
 * bind, which checks for null and casts.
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

public final class ItemChipFilterDetailBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip chip;

  private ItemChipFilterDetailBinding(@NonNull Chip rootView, @NonNull Chip chip) {
    this.rootView = rootView;
    this.chip = chip;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChipFilterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChipFilterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params. Attaching is left to the next step, so the
    // inflater returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_chip_filter_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChipFilterDetailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object is used for both constructor arguments, so chip and getRoot() always refer
    // to one view.
    Chip chip = (Chip) rootView;

    return new ItemChipFilterDetailBinding((Chip) rootView, chip);
  }
}
