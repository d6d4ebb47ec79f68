/*
 * Binds the start activity layout, whose root view is itself the fragment container, so no child
 * lookup is needed. inflate inflates the layout and passes it to bind, which wraps the root.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import ru.albevik.platformsuai.android.R;

public final class ActivityStartBinding implements ViewBinding {
    @NonNull
    private final FragmentContainerView rootView;

    @NonNull
    public final FragmentContainerView containerStart;

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Not attached during inflation; it is attached afterwards only when z is true, which then
        // needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_start, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public FragmentContainerView getRoot() {
        return this.rootView;
    }

    private ActivityStartBinding(@NonNull FragmentContainerView rootView, @NonNull FragmentContainerView fragmentContainerView) {
        this.rootView = rootView;
        this.containerStart = fragmentContainerView;
    }

    @NonNull
    public static ActivityStartBinding bind(@NonNull View view) {
        // The root is cast once and stored as both rootView and containerStart, so getRoot and
        // containerStart return the same object. A null view throws NullPointerException with the
        // message rootView, and a root of another type throws ClassCastException.
        if (view != null) {
            FragmentContainerView containerStart = (FragmentContainerView) view;
            return new ActivityStartBinding(containerStart, containerStart);
        }
        throw new NullPointerException("rootView");
    }
}
