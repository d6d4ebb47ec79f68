// Stand-in for com.beloo.widget:ChipsLayoutManager (no registry serves it): the members the app calls, written from its calls.
package com.beloo.widget.chipslayoutmanager

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * Lays children out in rows, left to right, starting a new row when the next child does not fit; each
 * child sits in its row by the resolver's gravity (else the child gravity). Scrolls vertically if enabled.
 */
class ChipsLayoutManager private constructor(
    private val childGravity: Int,
    private val scrollingEnabled: Boolean,
    private val gravityResolver: IChildGravityResolver?,
) : RecyclerView.LayoutManager() {

    private var scrollOffset = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled() = true

    override fun canScrollVertically() = scrollingEnabled

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val row = ArrayList<View>()
        var rowWidth = 0
        var top = paddingTop
        fun placeRow() {
            val rowHeight = row.maxOfOrNull { heightOf(it) } ?: 0
            var left = paddingLeft
            for (child in row) {
                val gravity = gravityResolver?.getItemGravity(getPosition(child)) ?: childGravity
                val shift = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                    Gravity.CENTER_VERTICAL -> (rowHeight - heightOf(child)) / 2
                    Gravity.BOTTOM -> rowHeight - heightOf(child)
                    else -> 0
                }
                layoutDecoratedWithMargins(child, left, top + shift, left + widthOf(child), top + shift + heightOf(child))
                left += widthOf(child)
            }
            top += rowHeight
            row.clear()
            rowWidth = 0
        }
        // This stub measures and lays out every item on each pass and keeps all of them attached,
        // unlike the library, which lays out only the views that fit on screen and recycles the
        // rest.
        for (position in 0 until state.itemCount) {
            val child = recycler.getViewForPosition(position)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            if (row.isNotEmpty() && rowWidth + widthOf(child) > width - paddingLeft - paddingRight) placeRow()
            row += child
            rowWidth += widthOf(child)
        }
        placeRow()
        contentHeight = top + paddingBottom
        scrollOffset = scrollOffset.coerceIn(0, max(0, contentHeight - height))
        offsetChildrenVertical(-scrollOffset)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = dy.coerceIn(-scrollOffset, max(0, contentHeight - height - scrollOffset))
        scrollOffset += scrolled
        offsetChildrenVertical(-scrolled)
        return scrolled
    }

    private fun widthOf(child: View) = (child.layoutParams as ViewGroup.MarginLayoutParams)
        .let { getDecoratedMeasuredWidth(child) + it.leftMargin + it.rightMargin }

    private fun heightOf(child: View) = (child.layoutParams as ViewGroup.MarginLayoutParams)
        .let { getDecoratedMeasuredHeight(child) + it.topMargin + it.bottomMargin }

    class Builder internal constructor() {
        private var childGravity = Gravity.TOP
        private var scrollingEnabled = true
        private var gravityResolver: IChildGravityResolver? = null

        fun setChildGravity(gravity: Int) = apply { childGravity = gravity }

        fun setScrollingEnabled(enabled: Boolean) = apply { scrollingEnabled = enabled }

        fun setGravityResolver(resolver: IChildGravityResolver) = apply { gravityResolver = resolver }

        /** Rows ([HORIZONTAL]) are the one orientation laid out. */
        fun setOrientation(orientation: Int) = this

        fun build() = ChipsLayoutManager(childGravity, scrollingEnabled, gravityResolver)
    }

    companion object {
        const val HORIZONTAL = 1

        fun newBuilder(context: Context) = Builder()
    }
}
