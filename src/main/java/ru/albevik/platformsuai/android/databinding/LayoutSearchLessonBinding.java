/*
 * Inflates R.layout.layout_search_lesson and binds its ConstraintLayout root to two guidelines and
 * two MaterialTextView children. Both inflate overloads hand the root to bind, which resolves the
 * four children in order, end guideline first and title text last, and then calls the private
 * constructor. A child that cannot be found makes bind throw with its resource name, so a returned
 * instance always carries all four references. Callers set the help and title text through the
 * public fields.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

@SuppressWarnings("ALL")
public final class LayoutSearchLessonBinding implements ViewBinding {
    /**
     * Private root, reached through getRoot; the public fields are descendants of it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline endImageSearchLesson;

    @NonNull
    public final Guideline startImageSearchLesson;

    @NonNull
    public final MaterialTextView textHelpSearchLesson;

    @NonNull
    public final MaterialTextView textTitleSearchLesson;

    /**
     * Leaves the root detached and without layout params from any container.
     */
    @NonNull
    public static LayoutSearchLessonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with false makes the inflater return the layout root instead of the parent, which
     * bind needs; attaching then happens through addView. When attachToParent is true, parent must
     * be non-null, or addView throws NullPointerException.
     */
    @NonNull
    public static LayoutSearchLessonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_search_lesson, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSearchLessonBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Each step records its id before searching, so a break leaves id pointing at the first
        // missing view. Trace: if text_help_search_lesson is absent, the two guideline lookups
        // pass, the third breaks, the title lookup never runs, and the message names
        // text_help_search_lesson.
        missingId: {
            id = R.id.end_image_search_lesson;
            Guideline endImageSearchLesson = ViewBindings.findChildViewById(rootView, id);
            if (endImageSearchLesson == null) {
                break missingId;
            }

            id = R.id.start_image_search_lesson;
            Guideline startImageSearchLesson = ViewBindings.findChildViewById(rootView, id);
            if (startImageSearchLesson == null) {
                break missingId;
            }

            id = R.id.text_help_search_lesson;
            MaterialTextView textHelpSearchLesson = ViewBindings.findChildViewById(rootView, id);
            if (textHelpSearchLesson == null) {
                break missingId;
            }

            id = R.id.text_title_search_lesson;
            MaterialTextView textTitleSearchLesson = ViewBindings.findChildViewById(rootView, id);
            if (textTitleSearchLesson == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; any other root type throws
            // ClassCastException here.
            return new LayoutSearchLessonBinding((ConstraintLayout) rootView, endImageSearchLesson,
                    startImageSearchLesson, textHelpSearchLesson, textTitleSearchLesson);
        }
        // Only the first missing view is named, so several missing ids surface one per run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Reached only from bind once all four lookups have returned non-null views.
     */
    private LayoutSearchLessonBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline endImageSearchLesson, @NonNull Guideline startImageSearchLesson,
            @NonNull MaterialTextView textHelpSearchLesson,
            @NonNull MaterialTextView textTitleSearchLesson) {
        this.rootView = rootView;
        this.endImageSearchLesson = endImageSearchLesson;
        this.startImageSearchLesson = startImageSearchLesson;
        this.textHelpSearchLesson = textHelpSearchLesson;
        this.textTitleSearchLesson = textTitleSearchLesson;
    }
}
