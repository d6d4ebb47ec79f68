/*
 * Inflates R.layout.layout_found_nothing and binds its ConstraintLayout root to three guidelines
 * and an ImageFilterView. The inflate overloads produce the root view and pass it to bind, which
 * checks each of the four children and then calls the private constructor. Because bind throws on
 * the first child it cannot find, callers get either a fully populated binding or an exception.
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
public final class LayoutFoundNothingBinding implements ViewBinding {
    /**
     * Root container, typed as ConstraintLayout because bind casts to it.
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
     * No parent is given, so the root gets no container layout params and is returned detached.
     */
    @NonNull
    public static LayoutFoundNothingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating detached makes the inflater return the root itself; attaching, when asked, follows
     * with addView. A true attachToParent with a null parent throws NullPointerException from that
     * call.
     */
    @NonNull
    public static LayoutFoundNothingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_found_nothing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFoundNothingBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Each lookup sets id first, so breaking out leaves the id of the missing view for the
        // message. Example: a missing nothing_to_show breaks at the third step, start_content is
        // never searched, and the exception names nothing_to_show.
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

            // The root must be a ConstraintLayout; another root type throws ClassCastException
            // here.
            return new LayoutFoundNothingBinding((ConstraintLayout) rootView, centerContent,
                    endContent, nothingToShow, startContent);
        }
        // Reached only by a break; the resource name gives a readable "package:id/name" in place
        // of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private LayoutFoundNothingBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline centerContent, @NonNull Guideline endContent,
            @NonNull ImageFilterView nothingToShow, @NonNull Guideline startContent) {
        this.rootView = rootView;
        this.centerContent = centerContent;
        this.endContent = endContent;
        this.nothingToShow = nothingToShow;
        this.startContent = startContent;
    }
}
