/*
 * Binds the teacher achievements layout, a LinearLayout root, to its bottom-line image and its
 * achievements list. inflate passes the inflated root to bind, which looks up both children and
 * builds the object only when both exist.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.albevik.platformsuai.android.R;

public final class FragmentAchievementsTeacherBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageBottomLineAchievements;

    @NonNull
    public final RecyclerView recyclerAchievements;

    @NonNull
    public static FragmentAchievementsTeacherBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentAchievementsTeacherBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Not attached during inflation; it is added to viewGroup afterwards only when z is true,
        // so viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.fragment_achievements_teacher, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private FragmentAchievementsTeacherBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull RecyclerView recyclerView) {
        this.rootView = linearLayout;
        this.imageBottomLineAchievements = imageView;
        this.recyclerAchievements = recyclerView;
    }

    @NonNull
    public static FragmentAchievementsTeacherBinding bind(@NonNull View view) {
        // i tracks the id being looked up. It starts at the image id and switches to the list id
        // only after the image is found, so the throw below names the image when the image is
        // missing and the list otherwise.
        int i = R.id.image_bottom_line_achievements;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.image_bottom_line_achievements);
        if (imageView != null) {
            i = R.id.recycler_achievements;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_achievements);
            if (recyclerView != null) {
                // The root is cast to LinearLayout, so a layout with another root type throws
                // ClassCastException here.
                return new FragmentAchievementsTeacherBinding((LinearLayout) view, imageView, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
