package ru.albevik.platformsuai.android.ui.transitions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View
import android.view.ViewGroup

/**
 * Shared-element transition between two screens of the bottom sheet: the shared view's height goes
 * from the old screen's to the new screen's, so the sheet grows or shrinks instead of jumping.
 */
class BottomSheetSharedTransition : Transition() {

    override fun captureStartValues(transitionValues: TransitionValues) {
        transitionValues.values[HEIGHT] = transitionValues.view.height
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        transitionValues.values[HEIGHT] = transitionValues.view.height
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?,
    ): Animator? {
        if (startValues == null || endValues == null) return null
        val view = endValues.view
        return ValueAnimator.ofInt(startValues.values[HEIGHT] as Int, endValues.values[HEIGHT] as Int).apply {
            addUpdateListener(BottomSheetAnimatorUpdateListener(view))
            addListener(object : AnimatorListenerAdapter() {
                // The view measures itself again once the animation is over.
                override fun onAnimationEnd(animation: Animator) {
                    view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    view.requestLayout()
                }
            })
        }
    }

    companion object {
        private const val HEIGHT = "BottomSheetSharedTransition:height"

        @JvmStatic
        fun applyAnimatedValue(animator: ValueAnimator, view: View) {
            view.layoutParams.height = animator.animatedValue as Int
            view.requestLayout()
        }
    }
}
