/*
 * Forwards each animation update to a static helper together with the view captured at
 * construction, so the bottom sheet transition can apply the current animated value to that view.
 */
package ru.albevik.platformsuai.android.ui.transitions;

import android.animation.ValueAnimator;
import android.view.View;

public final class BottomSheetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public BottomSheetAnimatorUpdateListener(View view) {
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        BottomSheetSharedTransition.applyAnimatedValue(valueAnimator, this.view);
    }
}
