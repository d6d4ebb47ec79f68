/*
 * Inflates R.layout.layout_error_network and binds its MaterialCardView root to six named
 * children, among them a MaterialButton. Either inflate overload ends in bind, which resolves the
 * children in a fixed order and hands them to the private constructor. If any lookup fails, bind
 * throws rather than returning a partly filled object. Callers keep the returned instance and
 * reach the button, texts and image through its public final fields, for example to attach a click
 * listener to the button.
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
public final class LayoutErrorNetworkBinding implements ViewBinding {
    /**
     * Kept private so the card is reached only through getRoot.
     */
    @NonNull
    private final MaterialCardView rootView;

    /**
     * Looked up first in bind, so when it is absent no other lookup runs.
     */
    @NonNull
    public final MaterialButton buttonCloseErrorNetwork;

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
     * Shortcut for a detached card with no parent layout params; the caller decides where it goes.
     */
    @NonNull
    public static LayoutErrorNetworkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation is always detached so that the returned View is the card itself; when the inflater
     * attaches, it returns the parent instead, which bind could not use. Attaching afterwards with
     * addView means a true flag with a null parent throws NullPointerException.
     */
    @NonNull
    public static LayoutErrorNetworkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_error_network, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutErrorNetworkBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // The id variable is written before every search, so after a break it still holds the
        // failing id. Trace: if the button is missing, the first check breaks with id equal to
        // R.id.button_close_error_network, and the five remaining lookups never run.
        missingId: {
            id = R.id.button_close_error_network;
            MaterialButton buttonCloseErrorNetwork = ViewBindings.findChildViewById(rootView, id);
            if (buttonCloseErrorNetwork == null) {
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

            // Casting requires the layout's root element to be a MaterialCardView; another root
            // type fails here with ClassCastException.
            return new LayoutErrorNetworkBinding((MaterialCardView) rootView,
                    buttonCloseErrorNetwork, endContent, imageErrorNetwork, startContent,
                    textError, textErrorDesc);
        }
        // Only the first missing view is reported, so fixing one id can reveal the next on the
        // following run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Called only from bind, after every argument has passed its null check.
     */
    private LayoutErrorNetworkBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialButton buttonCloseErrorNetwork, @NonNull Guideline endContent,
            @NonNull ImageView imageErrorNetwork, @NonNull Guideline startContent,
            @NonNull MaterialTextView textError, @NonNull MaterialTextView textErrorDesc) {
        this.rootView = rootView;
        this.buttonCloseErrorNetwork = buttonCloseErrorNetwork;
        this.endContent = endContent;
        this.imageErrorNetwork = imageErrorNetwork;
        this.startContent = startContent;
        this.textError = textError;
        this.textErrorDesc = textErrorDesc;
    }
}
