/*
 * Binds the item_achievement_teacher layout, a ConstraintLayout with a plain View and two
 * MaterialTextView children, to typed final fields. Either inflate method builds the tree and
 * passes it to bind. bind checks each child by ID in order and throws a NullPointerException
 * naming the first absent ID, so only a complete set of views yields an instance.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class ItemAchievementTeacherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view class with the ID quote_title_achievements passes bind, and
   * callers need a cast for type-specific methods.
   */
  @NonNull
  public final View quoteTitleAchievements;

  @NonNull
  public final MaterialTextView textAchievements;

  @NonNull
  public final MaterialTextView titleAchievements;

  private ItemAchievementTeacherBinding(@NonNull ConstraintLayout rootView,
      @NonNull View quoteTitleAchievements, @NonNull MaterialTextView textAchievements,
      @NonNull MaterialTextView titleAchievements) {
    this.rootView = rootView;
    this.quoteTitleAchievements = quoteTitleAchievements;
    this.textAchievements = textAchievements;
    this.titleAchievements = titleAchievements;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAchievementTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater drops the ConstraintLayout root's own layout parameters;
    // the three-argument form keeps them when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAchievementTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ConstraintLayout root comes back for bind; with attachToParent
    // true, a null parent makes the next line throw NullPointerException.
    View root = inflater.inflate(R.layout.item_achievement_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAchievementTeacherBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.quote_title_achievements;
      View quoteTitleAchievements = ViewBindings.findChildViewById(rootView, id);
      if (quoteTitleAchievements == null) {
        break missingId;
      }

      id = R.id.text_achievements;
      MaterialTextView textAchievements = ViewBindings.findChildViewById(rootView, id);
      if (textAchievements == null) {
        break missingId;
      }

      id = R.id.title_achievements;
      MaterialTextView titleAchievements = ViewBindings.findChildViewById(rootView, id);
      if (titleAchievements == null) {
        break missingId;
      }

      return new ItemAchievementTeacherBinding((ConstraintLayout) rootView, quoteTitleAchievements,
          textAchievements, titleAchievements);
    }
    // id still holds the ID whose lookup failed; a missing text_achievements gives a message
    // ending in id/text_achievements, and title_achievements is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
