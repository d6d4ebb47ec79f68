/*
 * Inflates R.layout.layout_nothing_to_show and binds its ConstraintLayout root to three guidelines
 * and an ImageFilterView. Calls flow from either inflate overload into bind, which checks the four
 * children in a fixed order before the private constructor stores them. bind throws on the first
 * missing child, so no instance is ever built with a null field.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.albevik.platformsuai.android.R;

@SuppressWarnings("ALL")
public final class LayoutNothingToShowBinding implements ViewBinding {
    /**
     * The ConstraintLayout that bind cast from the given view; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline centerContent;

    @NonNull
    public final Guideline endContent;

    @NonNull
    public final ImageFilterView nothingToShow;

    @NonNull
    public final Guideline startContent;

    /**
     * Produces a detached root with no layout params from a container.
     */
    @NonNull
    public static LayoutNothingToShowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is kept out of the inflater so it returns the layout's root; addView attaches
     * afterwards. attachToParent true with a null parent throws NullPointerException from addView.
     */
    @NonNull
    public static LayoutNothingToShowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_nothing_to_show, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNothingToShowBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // The id is stored before each search so that a break carries the failing id out of the
        // block. Example: if center_content is missing, the very first step breaks, the other
        // three lookups are skipped, and the exception names center_content.
        missingId: {
            id = R.id.center_content;
            Guideline centerContent = ViewBindings.findChildViewById(rootView, id);
            if (centerContent == null) {
                break missingId;
            }

            id = R.id.end_content;
            Guideline endContent = ViewBindings.findChildViewById(rootView, id);
            if (endContent == null) {
                break missingId;
            }

            id = R.id.nothing_to_show;
            ImageFilterView nothingToShow = ViewBindings.findChildViewById(rootView, id);
            if (nothingToShow == null) {
                break missingId;
            }

            id = R.id.start_content;
            Guideline startContent = ViewBindings.findChildViewById(rootView, id);
            if (startContent == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after all
            // lookups have already passed.
            return new LayoutNothingToShowBinding((ConstraintLayout) rootView, centerContent,
                    endContent, nothingToShow, startContent);
        }
        // Reached only after a break; getResourceName yields "package:id/name" for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private LayoutNothingToShowBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline centerContent, @NonNull Guideline endContent,
            @NonNull ImageFilterView nothingToShow, @NonNull Guideline startContent) {
        this.rootView = rootView;
        this.centerContent = centerContent;
        this.endContent = endContent;
        this.nothingToShow = nothingToShow;
        this.startContent = startContent;
    }
}
