/*
 * Inflates R.layout.layout_connect_to_wifi and holds typed references to its MaterialCardView root
 * and five child views. Control runs inflate, then bind, then the private constructor, and callers
 * read the public final fields instead of calling findViewById. bind is the only caller of the
 * constructor and checks each lookup first, so every instance holds non-null views.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

@SuppressWarnings("ALL")
public final class LayoutConnectToWifiBinding implements ViewBinding {
    /**
     * The card passed to bind, the same object that getRoot returns; the fields below are its
     * descendants.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final Guideline endContent;

    @NonNull
    public final ImageView imageErrorNetwork;

    @NonNull
    public final Guideline startContent;

    @NonNull
    public final MaterialTextView textError;

    @NonNull
    public final MaterialTextView textErrorDesc;

    /**
     * With no parent, the inflater builds no layout params for the root from a container, and the
     * card stays detached until the caller adds it.
     */
    @NonNull
    public static LayoutConnectToWifiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always given false, so it returns the inflated card itself rather than the
     * parent, and attaching is done by hand with addView. A true attachToParent needs a non-null
     * parent, or addView runs on null and throws NullPointerException. With false and a parent,
     * the parent still shapes the root's layout params.
     */
    @NonNull
    public static LayoutConnectToWifiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_connect_to_wifi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutConnectToWifiBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Each step stores its id before searching, so a break leaves id naming the view that
        // failed. For example, if image_error_network is absent, the two guideline steps around it
        // decide nothing more, the text lookups are skipped, and the message names
        // image_error_network. Lookups are scoped to rootView's descendants, so ids shared with
        // other layouts do not clash.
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

            id = R.id.text_error;
            MaterialTextView textError = ViewBindings.findChildViewById(rootView, id);
            if (textError == null) {
                break missingId;
            }

            id = R.id.text_error_desc;
            MaterialTextView textErrorDesc = ViewBindings.findChildViewById(rootView, id);
            if (textErrorDesc == null) {
                break missingId;
            }

            // The cast needs the layout's root to be a MaterialCardView; any other root type
            // throws ClassCastException here.
            return new LayoutConnectToWifiBinding((MaterialCardView) rootView, endContent,
                    imageErrorNetwork, startContent, textError, textErrorDesc);
        }
        // Reached only through a break; getResourceName turns the numeric id into a readable
        // "package:id/name" string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    private LayoutConnectToWifiBinding(@NonNull MaterialCardView rootView,
            @NonNull Guideline endContent, @NonNull ImageView imageErrorNetwork,
            @NonNull Guideline startContent, @NonNull MaterialTextView textError,
            @NonNull MaterialTextView textErrorDesc) {
        this.rootView = rootView;
        this.endContent = endContent;
        this.imageErrorNetwork = imageErrorNetwork;
        this.startContent = startContent;
        this.textError = textError;
        this.textErrorDesc = textErrorDesc;
    }
}
