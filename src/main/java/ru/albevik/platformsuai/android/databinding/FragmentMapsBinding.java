/*
 * Gives typed access to the inflated fragment_maps layout, whose root is a RecyclerView. inflate
 * always goes through bind, which casts the root and stores it both as the root and as
 * recyclerBodies.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.albevik.platformsuai.android.R;

/**
 * The root of fragment_maps is itself the list of buildings, so recyclerBodies and getRoot return
 * the same object.
 */
public final class FragmentMapsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerBodies;

  private FragmentMapsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerBodies) {
    this.rootView = rootView;
    this.recyclerBodies = recyclerBodies;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater returns the layout root; the addView call below
    // attaches it instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done: the list field is the root view itself, so a root of another type
    // throws ClassCastException.
    RecyclerView recyclerBodies = (RecyclerView) rootView;

    return new FragmentMapsBinding((RecyclerView) rootView, recyclerBodies);
  }
}
