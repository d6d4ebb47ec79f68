package ru.albevik.platformsuai.android.ui.custombottomnavigationview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children

/**
 * Hides its view below the bottom of the CoordinatorLayout while the content scrolls down and shows it
 * while it scrolls up, unless blocked: a blocked view ignores scrolling and moves only by slideDown/slideUp.
 * MainActivity gives it to the bottom bar's container and to the FAB, and moves the two together.
 */
class HideBehaviorWithBlock<V : View>(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<V>(context, attrs) {

    var currentState = STATE_SCROLLED_UP
        private set
    private var isBlock = false

    fun setIsBlock(isBlock: Boolean) {
        this.isBlock = isBlock
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View,
        axes: Int, type: Int
    ) = axes == ViewCompat.SCROLL_AXIS_VERTICAL

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: V, target: View, dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray
    ) {
        if (isBlock) return
        if (dyConsumed > 0 && currentState == STATE_SCROLLED_UP) slide(child, STATE_SCROLLED_DOWN, true)
        else if (dyConsumed < 0 && currentState == STATE_SCROLLED_DOWN) slide(child, STATE_SCROLLED_UP, true)
    }

    /**
     * Moves this behaviour's view (the partner's sibling that has it) below the bottom edge; with
     * enter false it jumps there without animation.
     */
    fun slideDown(partner: View, enter: Boolean) {
        childBeside(partner)?.let { slide(it, STATE_SCROLLED_DOWN, enter) }
    }

    fun slideUp(partner: View) {
        childBeside(partner)?.let { slide(it, STATE_SCROLLED_UP, true) }
    }

    private fun childBeside(partner: View): View? = (partner.parent as? ViewGroup)?.children?.find {
        (it.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior === this
    }

    private fun slide(child: View, state: Int, animate: Boolean) {
        currentState = state
        val parentHeight = (child.parent as View).height
        val translation = if (state == STATE_SCROLLED_DOWN) (parentHeight - child.top).toFloat() else 0f
        child.animate().cancel()
        if (animate) child.animate().translationY(translation).setDuration(DURATION).start()
        else child.translationY = translation
    }

    companion object {
        const val STATE_SCROLLED_DOWN = 1
        const val STATE_SCROLLED_UP = 2
        private const val DURATION = 175L
    }
}
