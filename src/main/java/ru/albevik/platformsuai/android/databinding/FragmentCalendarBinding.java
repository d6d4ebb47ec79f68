/*
 * Binds the fragment_calendar layout: a SwipeRefreshLayout root containing a collapsible calendar,
 * its card, an included loading unit and a RecyclerView for events. Both inflate overloads end in
 * bind, which finds the four children by id in field order and reports the first missing one by
 * resource name. The included loading layout is exposed as a nested LoadingUnitBinding instead of
 * a raw view. The root has no field of its own and is reached only through getRoot.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar;

import ru.albevik.platformsuai.android.R;

public final class FragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final CollapsibleCalendar calendar;

  @NonNull
  public final MaterialCardView cardCalendar;

  /**
   * Nested binding for the included layout; the views inside it are reached as fields of this
   * object.
   */
  @NonNull
  public final LoadingUnitBinding layoutLoading;

  @NonNull
  public final RecyclerView recyclerEventsCalendar;

  private FragmentCalendarBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CollapsibleCalendar calendar, @NonNull MaterialCardView cardCalendar,
      @NonNull LoadingUnitBinding layoutLoading, @NonNull RecyclerView recyclerEventsCalendar) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.cardCalendar = cardCalendar;
    this.layoutLoading = layoutLoading;
    this.recyclerEventsCalendar = recyclerEventsCalendar;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the caller must place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call never attaches; parent only supplies layout params, and a true
    // attachToParent adds the root below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Checks run in field order and stop at the first null, so later views are not examined once
    // one is missing.
    missingId: {
      id = R.id.calendar;
      CollapsibleCalendar calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.card_calendar;
      MaterialCardView cardCalendar = ViewBindings.findChildViewById(rootView, id);
      if (cardCalendar == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      View layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      // Wrapping happens only after the include's own lookup succeeded, and before the recycler
      // lookup.
      LoadingUnitBinding binding_layoutLoading = LoadingUnitBinding.bind(layoutLoading);

      id = R.id.recycler_events_calendar;
      RecyclerView recyclerEventsCalendar = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEventsCalendar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a SwipeRefreshLayout, and it runs
      // only once all four children were found.
      return new FragmentCalendarBinding((SwipeRefreshLayout) rootView, calendar, cardCalendar,
          binding_layoutLoading, recyclerEventsCalendar);
    }
    // For example, if the calendar, card and include are found but recycler_events_calendar is
    // not, id holds that last id and the message ends in id/recycler_events_calendar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
