/*
 * Binds the fragment_settings layout to one object that exposes its ScrollView root and thirty
 * child views as typed final fields. Callers either use one of the two inflate methods, which
 * build the view tree from the layout resource and pass it to bind, or call bind directly on a
 * tree they already have. bind looks up each child by resource ID in a fixed order. It fails fast
 * with a NullPointerException naming the first ID it cannot find, so any binding it returns has
 * every field filled. After construction the object only hands out the same view references and
 * holds no other state.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

/**
 * Instances are made only by bind, because the constructor is private, and each one refers to the
 * views of a single inflated tree.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind casts the tree root to ScrollView, so a layout whose root is
   * another type fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each view field from here on is set once by the constructor and corresponds, in the same
   * order, to one ID lookup in bind.
   */
  @NonNull
  public final MaterialButton buttonAdditionalInfo;

  @NonNull
  public final MaterialButton buttonChangePersonalArea;

  @NonNull
  public final MaterialButton buttonFeedback;

  /**
   * The five cards are plain ConstraintLayout containers; bind only checks that they exist, not
   * what they contain.
   */
  @NonNull
  public final ConstraintLayout card1;

  @NonNull
  public final ConstraintLayout card2;

  @NonNull
  public final ConstraintLayout card3;

  @NonNull
  public final ConstraintLayout card4;

  @NonNull
  public final ConstraintLayout card5;

  @NonNull
  public final MaterialTextView groupNotificationSwitchTitle;

  @NonNull
  public final MaterialTextView langBody;

  @NonNull
  public final MaterialTextView langSubtitle;

  @NonNull
  public final MaterialTextView langTitle;

  /**
   * Despite its name this is declared as a MaterialButton, so the view with ID logout_title must
   * be a MaterialButton or a subclass; a text view there makes bind throw ClassCastException.
   */
  @NonNull
  public final MaterialButton logoutTitle;

  @NonNull
  public final MaterialTextView notificationSwitchTitle;

  /**
   * The four Guideline fields are ConstraintLayout guides; they are required like every other
   * view, so removing one from the layout makes bind throw even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline rightGroupNotificationGuideline;

  @NonNull
  public final Guideline rightNotificationGuideline;

  @NonNull
  public final Guideline rightThemeGuideline;

  @NonNull
  public final Guideline rightUniverNotificationGuideline;

  @NonNull
  public final MaterialTextView summaryFirst;

  @NonNull
  public final MaterialTextView summarySecond;

  /**
   * The four switches are typed SwitchCompat; a view with one of these IDs that is not a
   * SwitchCompat makes bind fail with ClassCastException at its lookup.
   */
  @NonNull
  public final SwitchCompat switchAllNotifications;

  @NonNull
  public final SwitchCompat switchGroupNotification;

  @NonNull
  public final SwitchCompat switchTheme;

  @NonNull
  public final SwitchCompat switchUniverNotification;

  @NonNull
  public final MaterialTextView textTitleAdditionalInfo;

  @NonNull
  public final MaterialTextView textTitlePersonalData;

  @NonNull
  public final MaterialTextView themeSwitchTitle;

  @NonNull
  public final MaterialTextView titleFirst;

  @NonNull
  public final MaterialTextView titleSecond;

  @NonNull
  public final MaterialTextView univerNotificationSwitchTitle;

  /**
   * Takes the root and every child in the same order as the fields; bind is the only caller and
   * passes only views it has checked for null, which is what backs the NonNull annotations.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonAdditionalInfo,
      @NonNull MaterialButton buttonChangePersonalArea, @NonNull MaterialButton buttonFeedback,
      @NonNull ConstraintLayout card1, @NonNull ConstraintLayout card2,
      @NonNull ConstraintLayout card3, @NonNull ConstraintLayout card4,
      @NonNull ConstraintLayout card5, @NonNull MaterialTextView groupNotificationSwitchTitle,
      @NonNull MaterialTextView langBody, @NonNull MaterialTextView langSubtitle,
      @NonNull MaterialTextView langTitle, @NonNull MaterialButton logoutTitle,
      @NonNull MaterialTextView notificationSwitchTitle,
      @NonNull Guideline rightGroupNotificationGuideline,
      @NonNull Guideline rightNotificationGuideline, @NonNull Guideline rightThemeGuideline,
      @NonNull Guideline rightUniverNotificationGuideline, @NonNull MaterialTextView summaryFirst,
      @NonNull MaterialTextView summarySecond, @NonNull SwitchCompat switchAllNotifications,
      @NonNull SwitchCompat switchGroupNotification, @NonNull SwitchCompat switchTheme,
      @NonNull SwitchCompat switchUniverNotification,
      @NonNull MaterialTextView textTitleAdditionalInfo,
      @NonNull MaterialTextView textTitlePersonalData, @NonNull MaterialTextView themeSwitchTitle,
      @NonNull MaterialTextView titleFirst, @NonNull MaterialTextView titleSecond,
      @NonNull MaterialTextView univerNotificationSwitchTitle) {
    this.rootView = rootView;
    this.buttonAdditionalInfo = buttonAdditionalInfo;
    this.buttonChangePersonalArea = buttonChangePersonalArea;
    this.buttonFeedback = buttonFeedback;
    this.card1 = card1;
    this.card2 = card2;
    this.card3 = card3;
    this.card4 = card4;
    this.card5 = card5;
    this.groupNotificationSwitchTitle = groupNotificationSwitchTitle;
    this.langBody = langBody;
    this.langSubtitle = langSubtitle;
    this.langTitle = langTitle;
    this.logoutTitle = logoutTitle;
    this.notificationSwitchTitle = notificationSwitchTitle;
    this.rightGroupNotificationGuideline = rightGroupNotificationGuideline;
    this.rightNotificationGuideline = rightNotificationGuideline;
    this.rightThemeGuideline = rightThemeGuideline;
    this.rightUniverNotificationGuideline = rightUniverNotificationGuideline;
    this.summaryFirst = summaryFirst;
    this.summarySecond = summarySecond;
    this.switchAllNotifications = switchAllNotifications;
    this.switchGroupNotification = switchGroupNotification;
    this.switchTheme = switchTheme;
    this.switchUniverNotification = switchUniverNotification;
    this.textTitleAdditionalInfo = textTitleAdditionalInfo;
    this.textTitlePersonalData = textTitlePersonalData;
    this.themeSwitchTitle = themeSwitchTitle;
    this.titleFirst = titleFirst;
    this.titleSecond = titleSecond;
    this.univerNotificationSwitchTitle = univerNotificationSwitchTitle;
  }

  /**
   * Returns the same ScrollView that bind received, on every call, as the ViewBinding contract
   * requires.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the layout is inflated standalone, so root layout parameters that a
   * parent would supply are not created, and the caller must attach the root itself.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when attachToParent is true, so the inflater returns
    // the layout's own root rather than the parent, which is what bind needs; passing parent still
    // lets the inflater create layout parameters that suit that parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation; with attachToParent true the parent must not be
      // null, or this call throws NullPointerException.
      parent.addView(root);
    }
    // The tree is bound whether or not it was attached, so a view missing from the layout surfaces
    // as an exception thrown from here.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ScrollView with all thirty IDs present beneath it; it
   * inflates nothing, so it also works on a view created elsewhere.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // id is overwritten before every lookup, so when a break leaves the block it still holds the
      // ID that failed, and later IDs are never tried.
      id = R.id.button_additional_info;
      // findChildViewById searches beneath rootView, and its generic result is cast to the
      // declared type at this assignment, so a view with this ID of another class throws
      // ClassCastException instead of yielding null.
      MaterialButton buttonAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.button_change_personal_area;
      MaterialButton buttonChangePersonalArea = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangePersonalArea == null) {
        break missingId;
      }

      id = R.id.button_feedback;
      MaterialButton buttonFeedback = ViewBindings.findChildViewById(rootView, id);
      if (buttonFeedback == null) {
        break missingId;
      }

      id = R.id.card_1;
      ConstraintLayout card1 = ViewBindings.findChildViewById(rootView, id);
      if (card1 == null) {
        break missingId;
      }

      id = R.id.card_2;
      ConstraintLayout card2 = ViewBindings.findChildViewById(rootView, id);
      if (card2 == null) {
        break missingId;
      }

      // Worked case: if card_3 is the only missing view, the five lookups before it succeed, id is
      // left as R.id.card_3, and the exception message ends with that ID's resource name,
      // id/card_3.
      id = R.id.card_3;
      ConstraintLayout card3 = ViewBindings.findChildViewById(rootView, id);
      if (card3 == null) {
        break missingId;
      }

      id = R.id.card_4;
      ConstraintLayout card4 = ViewBindings.findChildViewById(rootView, id);
      if (card4 == null) {
        break missingId;
      }

      id = R.id.card_5;
      ConstraintLayout card5 = ViewBindings.findChildViewById(rootView, id);
      if (card5 == null) {
        break missingId;
      }

      id = R.id.group_notification_switch_title;
      MaterialTextView groupNotificationSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupNotificationSwitchTitle == null) {
        break missingId;
      }

      id = R.id.lang_body;
      MaterialTextView langBody = ViewBindings.findChildViewById(rootView, id);
      if (langBody == null) {
        break missingId;
      }

      id = R.id.lang_subtitle;
      MaterialTextView langSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (langSubtitle == null) {
        break missingId;
      }

      id = R.id.lang_title;
      MaterialTextView langTitle = ViewBindings.findChildViewById(rootView, id);
      if (langTitle == null) {
        break missingId;
      }

      id = R.id.logout_title;
      MaterialButton logoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (logoutTitle == null) {
        break missingId;
      }

      id = R.id.notification_switch_title;
      MaterialTextView notificationSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitchTitle == null) {
        break missingId;
      }

      id = R.id.right_group_notification_guideline;
      Guideline rightGroupNotificationGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGroupNotificationGuideline == null) {
        break missingId;
      }

      id = R.id.right_notification_guideline;
      Guideline rightNotificationGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightNotificationGuideline == null) {
        break missingId;
      }

      id = R.id.right_theme_guideline;
      Guideline rightThemeGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightThemeGuideline == null) {
        break missingId;
      }

      id = R.id.right_univer_notification_guideline;
      Guideline rightUniverNotificationGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightUniverNotificationGuideline == null) {
        break missingId;
      }

      id = R.id.summary_first;
      MaterialTextView summaryFirst = ViewBindings.findChildViewById(rootView, id);
      if (summaryFirst == null) {
        break missingId;
      }

      id = R.id.summary_second;
      MaterialTextView summarySecond = ViewBindings.findChildViewById(rootView, id);
      if (summarySecond == null) {
        break missingId;
      }

      // Only the first missing view is ever reported; if a switch and a title below it are both
      // absent, the message names just the switch.
      id = R.id.switch_all_notifications;
      SwitchCompat switchAllNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchAllNotifications == null) {
        break missingId;
      }

      id = R.id.switch_group_notification;
      SwitchCompat switchGroupNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchGroupNotification == null) {
        break missingId;
      }

      id = R.id.switch_theme;
      SwitchCompat switchTheme = ViewBindings.findChildViewById(rootView, id);
      if (switchTheme == null) {
        break missingId;
      }

      id = R.id.switch_univer_notification;
      SwitchCompat switchUniverNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchUniverNotification == null) {
        break missingId;
      }

      id = R.id.text_title_additional_info;
      MaterialTextView textTitleAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (textTitleAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.text_title_personal_data;
      MaterialTextView textTitlePersonalData = ViewBindings.findChildViewById(rootView, id);
      if (textTitlePersonalData == null) {
        break missingId;
      }

      id = R.id.theme_switch_title;
      MaterialTextView themeSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (themeSwitchTitle == null) {
        break missingId;
      }

      id = R.id.title_first;
      MaterialTextView titleFirst = ViewBindings.findChildViewById(rootView, id);
      if (titleFirst == null) {
        break missingId;
      }

      id = R.id.title_second;
      MaterialTextView titleSecond = ViewBindings.findChildViewById(rootView, id);
      if (titleSecond == null) {
        break missingId;
      }

      id = R.id.univer_notification_switch_title;
      MaterialTextView univerNotificationSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (univerNotificationSwitchTitle == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded; the ScrollView cast is the last check and
      // throws ClassCastException, not the NullPointerException below, if the root has another
      // type.
      return new FragmentSettingsBinding((ScrollView) rootView, buttonAdditionalInfo,
          buttonChangePersonalArea, buttonFeedback, card1, card2, card3, card4, card5,
          groupNotificationSwitchTitle, langBody, langSubtitle, langTitle, logoutTitle,
          notificationSwitchTitle, rightGroupNotificationGuideline, rightNotificationGuideline,
          rightThemeGuideline, rightUniverNotificationGuideline, summaryFirst, summarySecond,
          switchAllNotifications, switchGroupNotification, switchTheme, switchUniverNotification,
          textTitleAdditionalInfo, textTitlePersonalData, themeSwitchTitle, titleFirst,
          titleSecond, univerNotificationSwitchTitle);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry form so the message names the layout element instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is always reported as NullPointerException, so code catching layout
    // mismatches sees that type rather than a dedicated exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
