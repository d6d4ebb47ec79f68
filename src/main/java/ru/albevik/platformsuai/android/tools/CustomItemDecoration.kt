package ru.albevik.platformsuai.android.tools

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

class CustomItemDecoration(private val dividerDrawable: Drawable) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        s: RecyclerView.State,
    ) {
        // The gap below every item is 9 dp plus the divider's intrinsic width, truncated to whole
        // pixels.
        val dpToPx =
            9 * view.context.resources.displayMetrics.density + dividerDrawable.intrinsicWidth
        rect.bottom = dpToPx.toInt()
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        parent.children.forEach { child ->
            val position = parent.getChildAdapterPosition(child)

            if (position == RecyclerView.NO_POSITION) {
                // This ends the whole pass at the first child without an adapter position.
                return
            }

            // Position is compared with the attached child count, not the item count. For example,
            // 4 children allow positions 0 to 2.
            val canDrawDivider = position in 0 until parent.childCount - 1

            if (canDrawDivider) {
                val left = child.left
                val top = child.bottom
                val right = child.right
                // The divider is intrinsicHeight tall and sits directly under the child.
                val bottom = top + dividerDrawable.intrinsicHeight

                dividerDrawable.bounds = Rect(left, top, right, bottom)
                dividerDrawable.draw(canvas)
            }
        }
    }
}
