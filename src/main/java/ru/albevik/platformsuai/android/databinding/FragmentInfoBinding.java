/*
 * Wraps the fragment_info layout, whose root is itself a RecyclerView with no bound children, so
 * bind only checks and casts the root and the holder stores nothing else.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentInfoBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private FragmentInfoBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated RecyclerView itself; when attaching is requested below,
    // the parent must be non-null.
    View root = inflater.inflate(ru.albevik.platformsuai.android.R.layout.fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would fail on a null root: casting null succeeds and the
    // constructor would store it. This explicit check throws first instead, with the parameter
    // name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a RecyclerView.
    return new FragmentInfoBinding((RecyclerView) rootView);
  }
}
