/*
 * Inflates R.layout.layout_no_lessons and binds its ConstraintLayout root to two guidelines, an
 * image view and one text view. inflate builds the view tree, bind resolves the four children by
 * id in order, and the private constructor stores them. A missing child stops bind with an
 * exception naming it, so the public fields of any returned instance are non-null.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

@SuppressWarnings("ALL")
public final class LayoutNoLessonsBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned unchanged by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline endContent;

    @NonNull
    public final ImageView imageErrorNetwork;

    @NonNull
    public final Guideline startContent;

    @NonNull
    public final MaterialTextView textErrorDesc;

    /**
     * Detached inflation with no parent; the caller must add the returned root to a container
     * itself.
     */
    @NonNull
    public static LayoutNoLessonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach so that it returns this layout's root, not the parent;
     * attaching is then done with addView. That call needs a non-null parent whenever
     * attachToParent is true, or it throws NullPointerException.
     */
    @NonNull
    public static LayoutNoLessonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_no_lessons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNoLessonsBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Every step writes id before it searches, so the first null lookup leaves its own id
        // behind. Trace: a layout lacking text_error_desc passes three checks, breaks at the
        // fourth, and the message names text_error_desc. Searches cover rootView's descendants
        // only, so ids shared with other layouts cannot match views elsewhere.
        missingId: {
            id = R.id.end_content;
            Guideline endContent = ViewBindings.findChildViewById(rootView, id);
            if (endContent == null) {
                break missingId;
            }

            id = R.id.image_error_network;
            ImageView imageErrorNetwork = ViewBindings.findChildViewById(rootView, id);
            if (imageErrorNetwork == null) {
                break missingId;
            }

            id = R.id.start_content;
            Guideline startContent = ViewBindings.findChildViewById(rootView, id);
            if (startContent == null) {
                break missingId;
            }

            id = R.id.text_error_desc;
            MaterialTextView textErrorDesc = ViewBindings.findChildViewById(rootView, id);
            if (textErrorDesc == null) {
                break missingId;
            }

            // Requires a ConstraintLayout root; a different root class throws ClassCastException
            // at this cast.
            return new LayoutNoLessonsBinding((ConstraintLayout) rootView, endContent,
                    imageErrorNetwork, startContent, textErrorDesc);
        }
        // Only the first missing id is reported, since the block exits at the first break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private LayoutNoLessonsBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline endContent, @NonNull ImageView imageErrorNetwork,
            @NonNull Guideline startContent, @NonNull MaterialTextView textErrorDesc) {
        this.rootView = rootView;
        this.endContent = endContent;
        this.imageErrorNetwork = imageErrorNetwork;
        this.startContent = startContent;
        this.textErrorDesc = textErrorDesc;
    }
}
