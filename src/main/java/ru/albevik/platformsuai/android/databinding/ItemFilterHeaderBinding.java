/*
 * Wraps the item_filter_header layout, whose root is itself a TextView. The one exposed field and
 * getRoot therefore return the same view. inflate builds the layout and defers to bind, which does
 * no child lookups and only checks and casts the root.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.albevik.platformsuai.android.R;

public final class ItemFilterHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textTitleFilter;

  @NonNull
  public static ItemFilterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching happens below and only when
    // requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_filter_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private ItemFilterHeaderBinding(@NonNull TextView rootView, @NonNull TextView textTitleFilter) {
    this.rootView = rootView;
    this.textTitleFilter = textTitleFilter;
  }

  @NonNull
  public static ItemFilterHeaderBinding bind(@NonNull View rootView) {
    // bind checks its argument itself because it has no id lookup that could report a missing
    // view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title field is the root view itself, not a child, and a root of any other type fails
    // this cast.
    TextView textTitleFilter = (TextView) rootView;

    return new ItemFilterHeaderBinding((TextView) rootView, textTitleFilter);
  }
}
