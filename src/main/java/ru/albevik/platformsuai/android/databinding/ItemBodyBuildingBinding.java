/*
 * Binds the item_body_building card layout to typed references for one plain View, three
 * Guidelines and a name text view. Both inflate overloads end in bind. bind resolves the five
 * children by id in order and builds the holder only when all are present; otherwise it throws
 * with the name of the first absent id.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemBodyBuildingBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Declared as plain View, so callers get no widget-specific methods on it, and the lookup
   * accepts any view type under this id.
   */
  @NonNull
  public final View colorBuild;

  @NonNull
  public final Guideline endColorVertical;

  @NonNull
  public final Guideline endVertical;

  @NonNull
  public final Guideline startVertical;

  @NonNull
  public final MaterialTextView textNameBodyBuilding;

  private ItemBodyBuildingBinding(@NonNull MaterialCardView rootView, @NonNull View colorBuild,
      @NonNull Guideline endColorVertical, @NonNull Guideline endVertical,
      @NonNull Guideline startVertical, @NonNull MaterialTextView textNameBodyBuilding) {
    this.rootView = rootView;
    this.colorBuild = colorBuild;
    this.endColorVertical = endColorVertical;
    this.endVertical = endVertical;
    this.startVertical = startVertical;
    this.textNameBodyBuilding = textNameBodyBuilding;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBodyBuildingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBodyBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the card itself. When a parent is given,
    // it only supplies layout parameters until the addView below.
    View root = inflater.inflate(R.layout.item_body_building, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBodyBuildingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.color_build;
      View colorBuild = ViewBindings.findChildViewById(rootView, id);
      if (colorBuild == null) {
        break missingId;
      }

      // These three ids are camelCase while the others are snake_case. The R constants must match
      // the layout's ids exactly, so renaming either side breaks the lookup.
      id = R.id.endColorVertical;
      Guideline endColorVertical = ViewBindings.findChildViewById(rootView, id);
      if (endColorVertical == null) {
        break missingId;
      }

      id = R.id.endVertical;
      Guideline endVertical = ViewBindings.findChildViewById(rootView, id);
      if (endVertical == null) {
        break missingId;
      }

      id = R.id.startVertical;
      Guideline startVertical = ViewBindings.findChildViewById(rootView, id);
      if (startVertical == null) {
        break missingId;
      }

      id = R.id.text_name_body_building;
      MaterialTextView textNameBodyBuilding = ViewBindings.findChildViewById(rootView, id);
      if (textNameBodyBuilding == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a MaterialCardView; any other type throws
      // ClassCastException.
      return new ItemBodyBuildingBinding((MaterialCardView) rootView, colorBuild, endColorVertical,
          endVertical, startVertical, textNameBodyBuilding);
    }
    // Reports the last id assigned, which is the first one that came back null, as a
    // NullPointerException instead of returning a partial holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
