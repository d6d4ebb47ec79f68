/*
 * Holds typed references to the CoordinatorLayout root and fourteen child views of the
 * fragment_detail_news layout, so callers reach them without repeated lookups. Control flows one
 * way: either inflate overload inflates the layout and hands its root to bind. bind resolves every
 * child by id and only then calls the private constructor, which just stores the results. Callers
 * that already hold an inflated view can call bind directly. An instance therefore never exists
 * with a null child: a layout lacking any of the ids fails inside bind instead.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.smarteist.autoimageslider.SliderView;

import ru.albevik.platformsuai.android.R;

public final class FragmentDetailNewsBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; bind casts it to CoordinatorLayout, so the layout's root must
   * be of that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Barrier bottomSlider;

  @NonNull
  public final ImageButton buttonAddBookmark;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final ConstraintLayout containerImageSlider;

  @NonNull
  public final FloatingActionButton fabAddLike;

  @NonNull
  public final ImageView imageNews;

  @NonNull
  public final SliderView imageSlider;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerFiltersDetail;

  @NonNull
  public final TextView textContentNew;

  @NonNull
  public final MaterialTextView textDateTimeDetail;

  @NonNull
  public final MaterialTextView textTitleNewDetail;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null; the constructor itself does no checks.
   */
  private FragmentDetailNewsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Barrier bottomSlider,
      @NonNull ImageButton buttonAddBookmark, @NonNull ImageButton buttonBack,
      @NonNull CollapsingToolbarLayout collapsing, @NonNull ConstraintLayout containerImageSlider,
      @NonNull FloatingActionButton fabAddLike, @NonNull ImageView imageNews,
      @NonNull SliderView imageSlider, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerFiltersDetail, @NonNull TextView textContentNew,
      @NonNull MaterialTextView textDateTimeDetail, @NonNull MaterialTextView textTitleNewDetail) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomSlider = bottomSlider;
    this.buttonAddBookmark = buttonAddBookmark;
    this.buttonBack = buttonBack;
    this.collapsing = collapsing;
    this.containerImageSlider = containerImageSlider;
    this.fabAddLike = fabAddLike;
    this.imageNews = imageNews;
    this.imageSlider = imageSlider;
    this.progressBar = progressBar;
    this.recyclerFiltersDetail = recyclerFiltersDetail;
    this.textContentNew = textContentNew;
    this.textDateTimeDetail = textDateTimeDetail;
    this.textTitleNewDetail = textTitleNewDetail;
  }

  /**
   * Satisfies ViewBinding with a narrower return type, so callers get the CoordinatorLayout
   * without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the root gets no layout params from a
   * container; the caller must add the view itself.
   */
  @NonNull
  public static FragmentDetailNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. Passing parent still lets the inflater build layout params
    // matching that container, which a null parent would lose.
    View root = inflater.inflate(R.layout.fragment_detail_news, parent, false);
    // Attaching here instead of through the inflater keeps the return value the inflated root in
    // both cases; parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every child beneath rootView by id and builds the binding, or throws if one is
   * absent. rootView must be a CoordinatorLayout or the cast in the return fails with
   * ClassCastException.
   */
  @NonNull
  public static FragmentDetailNewsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on the first missing one, breaks out with its id.
    int id;
    // A break skips the return and lands on the throw below, with id still holding the last id
    // tried. The block never finishes normally, because it ends in a return.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // Reached only after appbar was found. If bottom_slider is absent, id stays
      // R.id.bottom_slider and the error names that entry, even if later ids are missing too.
      id = R.id.bottom_slider;
      Barrier bottomSlider = ViewBindings.findChildViewById(rootView, id);
      if (bottomSlider == null) {
        break missingId;
      }

      id = R.id.button_add_bookmark;
      ImageButton buttonAddBookmark = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddBookmark == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.container_image_slider;
      ConstraintLayout containerImageSlider = ViewBindings.findChildViewById(rootView, id);
      if (containerImageSlider == null) {
        break missingId;
      }

      id = R.id.fab_add_like;
      FloatingActionButton fabAddLike = ViewBindings.findChildViewById(rootView, id);
      if (fabAddLike == null) {
        break missingId;
      }

      id = R.id.image_news;
      ImageView imageNews = ViewBindings.findChildViewById(rootView, id);
      if (imageNews == null) {
        break missingId;
      }

      id = R.id.image_slider;
      SliderView imageSlider = ViewBindings.findChildViewById(rootView, id);
      if (imageSlider == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_filters_detail;
      RecyclerView recyclerFiltersDetail = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFiltersDetail == null) {
        break missingId;
      }

      id = R.id.text_content_new;
      TextView textContentNew = ViewBindings.findChildViewById(rootView, id);
      if (textContentNew == null) {
        break missingId;
      }

      id = R.id.text_date_time_detail;
      MaterialTextView textDateTimeDetail = ViewBindings.findChildViewById(rootView, id);
      if (textDateTimeDetail == null) {
        break missingId;
      }

      id = R.id.text_title_new_detail;
      MaterialTextView textTitleNewDetail = ViewBindings.findChildViewById(rootView, id);
      if (textTitleNewDetail == null) {
        break missingId;
      }

      return new FragmentDetailNewsBinding((CoordinatorLayout) rootView, appbar, bottomSlider,
          buttonAddBookmark, buttonBack, collapsing, containerImageSlider, fabAddLike, imageNews,
          imageSlider, progressBar, recyclerFiltersDetail, textContentNew, textDateTimeDetail,
          textTitleNewDetail);
    }
    // getResourceName turns the numeric id into its full package:id/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing id in lookup order; fixing that one may reveal the next on
    // the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
