/*
 * Spaces items in a RecyclerView backed by a ConcatAdapter and draws a divider under an item only
 * when it and the next item both report view type 1. getItemOffsets reserves room below every
 * item, and onDraw paints the drawable at the top of that room, across the child's width.
 */
package ru.albevik.platformsuai.android.tools

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

class ConcatItemDecoration(private val dividerDrawable: Drawable) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        s: RecyclerView.State,
    ) {
        // The gap below every item is 9 dp plus the divider's intrinsic height, truncated to whole
        // pixels. For example, density 2 and height 1 give 19 px.
        val dpToPx =
            9 * view.context.resources.displayMetrics.density + dividerDrawable.intrinsicHeight
        rect.bottom = dpToPx.toInt()
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With any other adapter nothing is drawn, but the offsets are still reserved.
        val concatAdapter = parent.adapter as? ConcatAdapter ?: return
        parent.children.forEach { child ->
            val position = parent.getChildAdapterPosition(child)

            if (position == RecyclerView.NO_POSITION) {
                // This return skips only this child; later children still get their dividers in
                // this pass.
                return@forEach
            }

            // The first and last positions never get a divider, which keeps position + 1 in range.
            // For 5 items only positions 1 to 3 qualify.
            val canDrawDivider = position in 1 until concatAdapter.itemCount - 1

            if (canDrawDivider) {
                val previousAdapterType = concatAdapter.getItemViewType(position)

                val afterAdapterType = concatAdapter.getItemViewType(position + 1)

                // The types are read through the ConcatAdapter's combined positions. For example,
                // position 2 draws only when items 2 and 3 both return type 1.
                if (previousAdapterType == 1 && afterAdapterType == 1) {
                    val left = child.left
                    val top = child.bottom
                    val right = child.right
                    val bottom = top + dividerDrawable.intrinsicHeight

                    dividerDrawable.bounds = Rect(left, top, right, bottom)
                    dividerDrawable.draw(canvas)
                }
            }
        }
    }
}
