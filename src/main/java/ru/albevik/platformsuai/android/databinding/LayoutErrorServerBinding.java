/*
 * Inflates R.layout.layout_error_server and binds its MaterialCardView root to a close button, two
 * guidelines, an image and two text views. Both inflate overloads funnel into bind, which looks
 * the six children up in order and builds the instance through the private constructor. A failed
 * lookup ends bind with an exception naming that view, so an instance exists only when all six
 * were found. Reused ids such as image_error_network and end_content resolve within this layout's
 * root alone.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

@SuppressWarnings("ALL")
public final class LayoutErrorServerBinding implements ViewBinding {
    /**
     * Private root card, exposed through getRoot for adding to a hierarchy or setting as content.
     */
    @NonNull
    private final MaterialCardView rootView;

    /**
     * The close button of this layout; bind looks it up first.
     */
    @NonNull
    public final MaterialButton buttonCloseErrorServer;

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
     * Passes a null parent and false, leaving the card detached and without container layout
     * params.
     */
    @NonNull
    public static LayoutErrorServerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, because it would then return the parent rather than the card;
     * addView does the attaching instead. A true flag requires a non-null parent, or addView is
     * called on null and throws NullPointerException.
     */
    @NonNull
    public static LayoutErrorServerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_error_server, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutErrorServerBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Assigning id before each search keeps the failing id after a break. Trace: if every view
        // except text_error_desc is present, five lookups succeed and the sixth breaks with id
        // still set to R.id.text_error_desc, which is what the exception names.
        missingId: {
            id = R.id.button_close_error_server;
            MaterialButton buttonCloseErrorServer = ViewBindings.findChildViewById(rootView, id);
            if (buttonCloseErrorServer == null) {
                break missingId;
            }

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

            // Any root that is not a MaterialCardView throws ClassCastException here, even after
            // all six lookups have succeeded.
            return new LayoutErrorServerBinding((MaterialCardView) rootView, buttonCloseErrorServer,
                    endContent, imageErrorNetwork, startContent, textError, textErrorDesc);
        }
        // Only this path reaches the throw; getResourceName renders the id as "package:id/name" in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    private LayoutErrorServerBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialButton buttonCloseErrorServer, @NonNull Guideline endContent,
            @NonNull ImageView imageErrorNetwork, @NonNull Guideline startContent,
            @NonNull MaterialTextView textError, @NonNull MaterialTextView textErrorDesc) {
        this.rootView = rootView;
        this.buttonCloseErrorServer = buttonCloseErrorServer;
        this.endContent = endContent;
        this.imageErrorNetwork = imageErrorNetwork;
        this.startContent = startContent;
        this.textError = textError;
        this.textErrorDesc = textErrorDesc;
    }
}
