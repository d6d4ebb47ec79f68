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
        // The gap below every item is 9 dp plus the divider's intrinsic height, truncated to whole
        // pixels.
        val dpToPx =
            9 * view.context.resources.displayMetrics.density + dividerDrawable.intrinsicHeight
        rect.bottom = dpToPx.toInt()
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        parent.children.forEach { child ->
            val position = parent.getChildAdapterPosition(child)

            if (position == RecyclerView.NO_POSITION) {
                // A child without an adapter position is skipped.
                return@forEach
            }

            // Position is compared with the adapter item count, so the last item gets no divider.
            val canDrawDivider = position in 0 until (parent.adapter?.itemCount ?: 0) - 1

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
