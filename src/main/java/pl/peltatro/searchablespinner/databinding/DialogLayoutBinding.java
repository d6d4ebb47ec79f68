/*
 * Holds typed references to the dialog layout's views: a card root with a list, a search field and
 * a title text. Both inflate methods end in bind, and bind can also be called on a view inflated
 * elsewhere. bind looks up each required child and throws if any is absent, so a built instance
 * always has every field set.
 */
package pl.peltatro.searchablespinner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import pl.peltatro.searchablespinner.R;

public final class DialogLayoutBinding implements ViewBinding {

    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final MaterialTextView textTitleCard;

    @NonNull
    public static DialogLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent supply layout parameters
        // without adding the view; attachment, when requested, happens explicitly below, so
        // viewGroup must be non-null whenever attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.dialog_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return this.rootView;
    }

    /**
     * Private, so every instance comes from bind after all three children were found; the fields
     * are therefore never null.
     */
    private DialogLayoutBinding(@NonNull MaterialCardView rootView, @NonNull RecyclerView recyclerView, @NonNull SearchView searchView, @NonNull MaterialTextView materialTextView) {
        this.rootView = rootView;
        this.listView = recyclerView;
        this.searchView = searchView;
        this.textTitleCard = materialTextView;
    }

    @NonNull
    public static DialogLayoutBinding bind(@NonNull View view) {
        // Children are looked up in the order list, search, title; the first one missing throws a
        // NullPointerException naming its resource, so a layout lacking both the search field and
        // the title reports only the search field.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.listView);
        if (recyclerView != null) {
            SearchView searchView = (SearchView) ViewBindings.findChildViewById(view, R.id.searchView);
            if (searchView != null) {
                MaterialTextView textView = (MaterialTextView) ViewBindings.findChildViewById(view, R.id.text_title_card);
                if (textView != null) {
                    // The root itself is cast to MaterialCardView, so a layout with another root
                    // type throws ClassCastException here.
                    return new DialogLayoutBinding((MaterialCardView) view, recyclerView, searchView, textView);
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.text_title_card)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.searchView)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.listView)));
    }
}
