/*
 * Binds the about screen layout, a ScrollView root, to typed fields for three cards, three linear
 * layouts, a logo image, a contacts list, five image buttons and five text views. inflate inflates
 * the layout without attaching and passes the root to bind. bind resolves the eighteen required
 * children one by one and throws on the first missing one. Otherwise it builds the object through
 * the private constructor, so no field is left null and callers can use every view directly.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.albevik.platformsuai.android.R;

public final class FragmentAboutBinding implements ViewBinding {
    /**
     * The ScrollView returned by getRoot; it is the view passed to bind, not a looked-up child.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * The three cards are resolved first in bind; a missing one stops binding before any later
     * view is looked up.
     */
    @NonNull
    public final MaterialCardView cardContact;

    @NonNull
    public final MaterialCardView cardInformation;

    @NonNull
    public final MaterialCardView feedback;

    /**
     * The three LinearLayout fields keep the layout's own ids; linearLayout6 and linearLayout8
     * receive the constructor's linearLayout2 and linearLayout3 parameters.
     */
    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final LinearLayout linearLayout6;

    @NonNull
    public final LinearLayout linearLayout8;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView nameApp;

    @NonNull
    public final RecyclerView recyclerContacts;

    /**
     * The five ImageButton fields share one type, so only argument order keeps each button in its
     * own field: rutube, site, tg, vk and youtube take imageButton through imageButton5 in that
     * order.
     */
    @NonNull
    public final ImageButton rutube;

    @NonNull
    public final ImageButton site;

    /**
     * Likewise textView goes to nameApp, textView2 to textView4 fill textAboutApp, textContact and
     * textFeedback, and textView5 goes to version.
     */
    @NonNull
    public final TextView textAboutApp;

    @NonNull
    public final TextView textContact;

    @NonNull
    public final TextView textFeedback;

    @NonNull
    public final ImageButton tg;

    @NonNull
    public final TextView version;

    @NonNull
    public final ImageButton vk;

    @NonNull
    public final ImageButton youtube;

    /**
     * Form with no parent, for callers that use the returned root directly or attach it
     * themselves.
     */
    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflating with the parent but attachToRoot false lets the parent supply layout
        // parameters without adding the view; when z is true the view is added explicitly, so
        // viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.fragment_about, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Parameters are positional and many share a type, so swapping two same-typed arguments here
     * or in bind still compiles but binds the wrong view to a field; the assignments below define
     * the mapping.
     */
    private FragmentAboutBinding(@NonNull ScrollView scrollView, @NonNull MaterialCardView cardContact, @NonNull MaterialCardView cardInformation, @NonNull MaterialCardView feedback, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull RecyclerView recyclerView, @NonNull ImageButton imageButton, @NonNull ImageButton imageButton2, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull ImageButton imageButton3, @NonNull TextView textView5, @NonNull ImageButton imageButton4, @NonNull ImageButton imageButton5) {
        this.rootView = scrollView;
        this.cardContact = cardContact;
        this.cardInformation = cardInformation;
        this.feedback = feedback;
        this.linearLayout = linearLayout;
        this.linearLayout6 = linearLayout2;
        this.linearLayout8 = linearLayout3;
        this.logo = imageView;
        this.nameApp = textView;
        this.recyclerContacts = recyclerView;
        this.rutube = imageButton;
        this.site = imageButton2;
        this.textAboutApp = textView2;
        this.textContact = textView3;
        this.textFeedback = textView4;
        this.tg = imageButton3;
        this.version = textView5;
        this.vk = imageButton4;
        this.youtube = imageButton5;
    }

    @NonNull
    public static FragmentAboutBinding bind(@NonNull View view) {
        // i is set to each id just before that id is looked up, so when a lookup returns null and
        // control leaves the nested ifs, i still names the missing view. For example, if
        // everything through recycler_contacts is found but rutube is absent, i is R.id.rutube at
        // the throw.
        int i = R.id.card_contact;
        MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_contact);
        if (materialCardView != null) {
            i = R.id.card_information;
            MaterialCardView materialCardView2 = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_information);
            if (materialCardView2 != null) {
                i = R.id.feedback;
                MaterialCardView materialCardView3 = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.feedback);
                if (materialCardView3 != null) {
                    i = R.id.linearLayout;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearLayout);
                    if (linearLayout != null) {
                        i = R.id.linearLayout6;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearLayout6);
                        if (linearLayout2 != null) {
                            i = R.id.linearLayout8;
                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearLayout8);
                            if (linearLayout3 != null) {
                                i = R.id.logo;
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.logo);
                                if (imageView != null) {
                                    i = R.id.name_app;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.name_app);
                                    if (textView != null) {
                                        i = R.id.recycler_contacts;
                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_contacts);
                                        if (recyclerView != null) {
                                            i = R.id.rutube;
                                            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.rutube);
                                            if (imageButton != null) {
                                                i = R.id.site;
                                                ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(view, R.id.site);
                                                if (imageButton2 != null) {
                                                    i = R.id.text_about_app;
                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.text_about_app);
                                                    if (textView2 != null) {
                                                        i = R.id.text_contact;
                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.text_contact);
                                                        if (textView3 != null) {
                                                            i = R.id.text_feedback;
                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.text_feedback);
                                                            if (textView4 != null) {
                                                                i = R.id.tg;
                                                                ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(view, R.id.tg);
                                                                if (imageButton3 != null) {
                                                                    i = R.id.version;
                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.version);
                                                                    if (textView5 != null) {
                                                                        i = R.id.vk;
                                                                        ImageButton imageButton4 = (ImageButton) ViewBindings.findChildViewById(view, R.id.vk);
                                                                        if (imageButton4 != null) {
                                                                            i = R.id.youtube;
                                                                            ImageButton imageButton5 = (ImageButton) ViewBindings.findChildViewById(view, R.id.youtube);
                                                                            if (imageButton5 != null) {
                                                                                // Reached only when all eighteen lookups succeeded;
                                                                                // the argument order here must match the
                                                                                // constructor's parameters, and the root is cast to
                                                                                // ScrollView, which throws ClassCastException for
                                                                                // another root type.
                                                                                return new FragmentAboutBinding((ScrollView) view, materialCardView, materialCardView2, materialCardView3, linearLayout, linearLayout2, linearLayout3, imageView, textView, recyclerView, imageButton, imageButton2, textView2, textView3, textView4, imageButton3, textView5, imageButton4, imageButton5);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is the single exit for every failed lookup; only the first missing view is
        // reported, and getResourceName converts the numeric id in i to its resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
