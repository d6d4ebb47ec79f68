/*
 * Binds the fragment_home layout, whose root is a SwipeRefreshLayout, to a holder with sixteen
 * required child references, among them two ViewStubs, three RecyclerViews and one nested binding.
 * inflate builds the tree and hands its root to bind. bind finds every child in a fixed order and
 * only then calls the private constructor. The date-header child is not stored as a plain view: it
 * is wrapped by ItemDateHeaderBinding.bind, so that nested bind runs as part of this one. A child
 * that cannot be found stops the call with an exception naming the first missing ID.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Barrier barrierBottomHeaderNewsMain;

  @NonNull
  public final Button buttonGoToAllNews;

  @NonNull
  public final MaterialButton buttonGoToCalendar;

  @NonNull
  public final MaterialCardView cardForEvents;

  @NonNull
  public final Chip chipNumberGroup;

  /**
   * Holds the result of ItemDateHeaderBinding.bind on the included header view, not the view
   * itself.
   */
  @NonNull
  public final ItemDateHeaderBinding containerDateHeader;

  @NonNull
  public final ConstraintLayout containerEvents;

  @NonNull
  public final NestedScrollView containerHome;

  @NonNull
  public final Guideline endDateHeader;

  /**
   * After a ViewStub is inflated it removes itself from the hierarchy, so from then on this
   * reference no longer points at the content on screen.
   */
  @NonNull
  public final ViewStub layoutLoading;

  @NonNull
  public final ViewStub layoutWeekend;

  @NonNull
  public final RecyclerView recyclerDates;

  @NonNull
  public final RecyclerView recyclerEvents;

  @NonNull
  public final RecyclerView recyclerNewsSmall;

  @NonNull
  public final TextView textNewsTag;

  @NonNull
  public final MaterialTextView textTitleCard;

  /**
   * Private so the only way in is through bind, which has already checked every argument.
   */
  private FragmentHomeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull Barrier barrierBottomHeaderNewsMain, @NonNull Button buttonGoToAllNews,
      @NonNull MaterialButton buttonGoToCalendar, @NonNull MaterialCardView cardForEvents,
      @NonNull Chip chipNumberGroup, @NonNull ItemDateHeaderBinding containerDateHeader,
      @NonNull ConstraintLayout containerEvents, @NonNull NestedScrollView containerHome,
      @NonNull Guideline endDateHeader, @NonNull ViewStub layoutLoading,
      @NonNull ViewStub layoutWeekend, @NonNull RecyclerView recyclerDates,
      @NonNull RecyclerView recyclerEvents, @NonNull RecyclerView recyclerNewsSmall,
      @NonNull TextView textNewsTag, @NonNull MaterialTextView textTitleCard) {
    this.rootView = rootView;
    this.barrierBottomHeaderNewsMain = barrierBottomHeaderNewsMain;
    this.buttonGoToAllNews = buttonGoToAllNews;
    this.buttonGoToCalendar = buttonGoToCalendar;
    this.cardForEvents = cardForEvents;
    this.chipNumberGroup = chipNumberGroup;
    this.containerDateHeader = containerDateHeader;
    this.containerEvents = containerEvents;
    this.containerHome = containerHome;
    this.endDateHeader = endDateHeader;
    this.layoutLoading = layoutLoading;
    this.layoutWeekend = layoutWeekend;
    this.recyclerDates = recyclerDates;
    this.recyclerEvents = recyclerEvents;
    this.recyclerNewsSmall = recyclerNewsSmall;
    this.textNewsTag = textNewsTag;
    this.textTitleCard = textTitleCard;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent; attaching is left to
    // the next step.
    View root = inflater.inflate(ru.albevik.platformsuai.android.R.layout.fragment_home, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the child that was not found, and
    // the later lookups are skipped.
    missingId: {
      id = ru.albevik.platformsuai.android.R.id.barrier_bottom_header_news_main;
      Barrier barrierBottomHeaderNewsMain = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomHeaderNewsMain == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.button_go_to_all_news;
      Button buttonGoToAllNews = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoToAllNews == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.button_go_to_calendar;
      MaterialButton buttonGoToCalendar = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoToCalendar == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.card_for_events;
      MaterialCardView cardForEvents = ViewBindings.findChildViewById(rootView, id);
      if (cardForEvents == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.chip_number_group;
      Chip chipNumberGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipNumberGroup == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.container_date_header;
      // Found as a plain View because only the nested binding needs its concrete type.
      View containerDateHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerDateHeader == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a non-null view;
      // any exception it throws leaves this method at once and skips the remaining lookups.
      ItemDateHeaderBinding binding_containerDateHeader = ItemDateHeaderBinding.bind(containerDateHeader);

      id = ru.albevik.platformsuai.android.R.id.container_events;
      ConstraintLayout containerEvents = ViewBindings.findChildViewById(rootView, id);
      if (containerEvents == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.container_home;
      NestedScrollView containerHome = ViewBindings.findChildViewById(rootView, id);
      if (containerHome == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.end_date_header;
      Guideline endDateHeader = ViewBindings.findChildViewById(rootView, id);
      if (endDateHeader == null) {
        break missingId;
      }

      // Binding must happen before either stub is inflated, because an inflated stub is no longer
      // in the tree; its ID would then be found only if the inflated view reuses it.
      id = ru.albevik.platformsuai.android.R.id.layout_loading;
      ViewStub layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.layout_weekend;
      ViewStub layoutWeekend = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeekend == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.recycler_dates;
      RecyclerView recyclerDates = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDates == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.recycler_events;
      RecyclerView recyclerEvents = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEvents == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.recycler_news_small;
      RecyclerView recyclerNewsSmall = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNewsSmall == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.text_news_tag;
      TextView textNewsTag = ViewBindings.findChildViewById(rootView, id);
      if (textNewsTag == null) {
        break missingId;
      }

      id = ru.albevik.platformsuai.android.R.id.text_title_card;
      MaterialTextView textTitleCard = ViewBindings.findChildViewById(rootView, id);
      if (textTitleCard == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the cast throws ClassCastException if the
      // root is not a SwipeRefreshLayout.
      return new FragmentHomeBinding((SwipeRefreshLayout) rootView, barrierBottomHeaderNewsMain,
          buttonGoToAllNews, buttonGoToCalendar, cardForEvents, chipNumberGroup,
          binding_containerDateHeader, containerEvents, containerHome, endDateHeader, layoutLoading,
          layoutWeekend, recyclerDates, recyclerEvents, recyclerNewsSmall, textNewsTag,
          textTitleCard);
    }
    // Turns the ID left by the break into its resource name, for example one ending in
    // "id/recycler_events" if that lookup failed, so the message identifies the view in the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
