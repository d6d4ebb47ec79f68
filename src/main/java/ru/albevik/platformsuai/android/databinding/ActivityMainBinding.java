/*
 * Binds the main activity layout, whose root is a CoordinatorLayout, to typed fields for its
 * bottom navigation, toolbar pieces, fragment container and floating action button. inflate
 * inflates the layout and hands the root to bind; bind finds each of the seven required children
 * and only then calls the private constructor, so a built instance always has every field set.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.Chip;

import ru.albevik.platformsuai.android.R;
import ru.albevik.platformsuai.android.ui.custombottomnavigationview.CustomLinearLayout;
import ru.albevik.platformsuai.android.ui.custombottomnavigationview.FabBottomNavigationView;
import ru.albevik.platformsuai.android.ui.custombottomnavigationview.SaveTransitionFloatingActionButton;

public final class ActivityMainBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which ViewBinding requires to return the root
     * view.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FabBottomNavigationView bottomNavigationView;

    @NonNull
    public final Chip chipNumberGroupToolbar;

    @NonNull
    public final FragmentContainerView container;

    @NonNull
    public final CustomLinearLayout containerBottomNavigationView;

    @NonNull
    public final AppBarLayout containerToolbar;

    @NonNull
    public final SaveTransitionFloatingActionButton fab;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflates without attaching so the parent can still give layout parameters, then attaches
        // by hand if z is true; z true with a null viewGroup throws NullPointerException at
        // addView.
        View inflate = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private so instances only come from bind, after every lookup has succeeded.
     */
    private ActivityMainBinding(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FabBottomNavigationView fabBottomNavigationView, @NonNull Chip chip, @NonNull FragmentContainerView fragmentContainerView, @NonNull CustomLinearLayout customLinearLayout, @NonNull AppBarLayout appBarLayout, @NonNull SaveTransitionFloatingActionButton saveTransitionFloatingActionButton, @NonNull Toolbar toolbar) {
        this.rootView = coordinatorLayout;
        this.bottomNavigationView = fabBottomNavigationView;
        this.chipNumberGroupToolbar = chip;
        this.container = fragmentContainerView;
        this.containerBottomNavigationView = customLinearLayout;
        this.containerToolbar = appBarLayout;
        this.fab = saveTransitionFloatingActionButton;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        // i holds the id of the lookup in progress and is reassigned before each
        // findChildViewById, so the single throw at the end can name whichever view was missing.
        // For example, if the bottom navigation and chip are found but the container is not, i
        // equals R.id.container when control falls out of the nested ifs.
        int i = R.id.bottomNavigationView;
        FabBottomNavigationView fabBottomNavigationView = (FabBottomNavigationView) ViewBindings.findChildViewById(view, R.id.bottomNavigationView);
        if (fabBottomNavigationView != null) {
            i = R.id.chip_number_group_toolbar;
            Chip chip = (Chip) ViewBindings.findChildViewById(view, R.id.chip_number_group_toolbar);
            if (chip != null) {
                i = R.id.container;
                FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, R.id.container);
                if (fragmentContainerView != null) {
                    i = R.id.containerBottomNavigationView;
                    CustomLinearLayout customLinearLayout = (CustomLinearLayout) ViewBindings.findChildViewById(view, R.id.containerBottomNavigationView);
                    if (customLinearLayout != null) {
                        i = R.id.container_toolbar;
                        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.container_toolbar);
                        if (appBarLayout != null) {
                            i = R.id.fab;
                            SaveTransitionFloatingActionButton saveTransitionFloatingActionButton = (SaveTransitionFloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab);
                            if (saveTransitionFloatingActionButton != null) {
                                i = R.id.toolbar;
                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                if (toolbar != null) {
                                    // Reached only when all seven children are non-null; the root
                                    // is cast to CoordinatorLayout, so a layout with another root
                                    // type throws ClassCastException here.
                                    return new ActivityMainBinding((CoordinatorLayout) view, fabBottomNavigationView, chip, fragmentContainerView, customLinearLayout, appBarLayout, saveTransitionFloatingActionButton, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Lookups stop at the first missing child, so only that one is reported even when later
        // views are also absent; getResourceName turns the numeric id into its resource name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
