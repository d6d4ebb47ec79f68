// Stand-in for com.todkars:shimmer (no registry serves it): the members the app calls, written from its calls.
package com.todkars.shimmer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that shows grey placeholder rows in place of its adapter from showShimmer() until
 * hideShimmer(); an adapter set meanwhile is shown then.
 */
class ShimmerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var isShimmerShowing = false
        private set
    private var actualAdapter: Adapter<*>? = null

    override fun setAdapter(adapter: Adapter<*>?) {
        if (isShimmerShowing) actualAdapter = adapter else super.setAdapter(adapter)
    }

    fun showShimmer() {
        if (isShimmerShowing) return
        actualAdapter = adapter
        isShimmerShowing = true
        super.setAdapter(PlaceholderAdapter())
    }

    fun hideShimmer() {
        if (!isShimmerShowing) return
        isShimmerShowing = false
        super.setAdapter(actualAdapter)
    }

    private class PlaceholderAdapter : Adapter<ViewHolder>() {
        override fun getItemCount() = 5

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val row = View(parent.context).apply {
                setBackgroundColor(Color.LTGRAY)
                val height = (64 * resources.displayMetrics.density).toInt()
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                    .apply { setMargins(16, 8, 16, 8) }
            }
            return object : ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = Unit
    }
}
