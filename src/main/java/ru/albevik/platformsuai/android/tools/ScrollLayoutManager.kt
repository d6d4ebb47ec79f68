/*
 * Vertical LinearLayoutManager whose smoothScrollToPosition scrolls more slowly and stops with the
 * target item aligned to the top of the list.
 */
package ru.albevik.platformsuai.android.tools

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ScrollLayoutManager(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int): LinearLayoutManager(context, VERTICAL, false) {

    private val mContext = context

    companion object {
        private const val MILLISECONDS_PER_INCH = 50f
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {

        val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(mContext) {
            // SNAP_TO_START ends the scroll with the target's top edge at the list's top edge.
            override fun getVerticalSnapPreference() = SNAP_TO_START

            // Time per pixel is 50 ms per inch divided by the screen dpi. At 420 dpi that is about
            // 0.12 ms per pixel, so 1000 px takes about 119 ms.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) =
                MILLISECONDS_PER_INCH / displayMetrics.densityDpi

            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? =
                this@ScrollLayoutManager.computeScrollVectorForPosition(targetPosition)
        }

        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
