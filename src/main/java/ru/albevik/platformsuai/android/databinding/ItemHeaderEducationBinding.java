/*
 * Binds the item_header_education layout, a ConstraintLayout root with an ImageView, a plain View
 * and a text view, all required. bind checks them in a fixed order and stops at the first missing
 * one. The inflate overloads only inflate the layout, attach it on request and delegate to bind,
 * so every returned binding holds three non-null children.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemHeaderEducationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageCollapseHeader;

  /**
   * This field is typed only as View, so callers get no widget-specific methods without casting
   * it.
   */
  @NonNull
  public final View quoteTitleHpe;

  @NonNull
  public final MaterialTextView titleHeader;

  @NonNull
  public static ItemHeaderEducationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderEducationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters while attaching is left to the check below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_header_education, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemHeaderEducationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageCollapseHeader, @NonNull View quoteTitleHpe,
      @NonNull MaterialTextView titleHeader) {
    this.rootView = rootView;
    this.imageCollapseHeader = imageCollapseHeader;
    this.quoteTitleHpe = quoteTitleHpe;
    this.titleHeader = titleHeader;
  }

  @NonNull
  public static ItemHeaderEducationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Checks run image_collapse_header, quote_title_hpe, title_header in that order. If the first
    // and last are both missing, only image_collapse_header is named in the error.
    missingId: {
      id = R.id.image_collapse_header;
      ImageView imageCollapseHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageCollapseHeader == null) {
        break missingId;
      }

      id = R.id.quote_title_hpe;
      // Because the declared type is View, a view of any class with this id is accepted.
      View quoteTitleHpe = ViewBindings.findChildViewById(rootView, id);
      if (quoteTitleHpe == null) {
        break missingId;
      }

      id = R.id.title_header;
      MaterialTextView titleHeader = ViewBindings.findChildViewById(rootView, id);
      if (titleHeader == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a missing child is reported before a wrong root
      // type.
      return new ItemHeaderEducationBinding((ConstraintLayout) rootView, imageCollapseHeader,
          quoteTitleHpe, titleHeader);
    }
    // id keeps the value set before the failed lookup, and getResourceName gives the readable name
    // for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
