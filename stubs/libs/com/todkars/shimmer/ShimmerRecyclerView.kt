// Stand-in for com.todkars:shimmer (no registry serves it): the members the app calls, written from its calls.
package com.todkars.shimmer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that shows grey placeholder rows in place of its adapter from showShimmer() until
 * hideShimmer() (setShimmerItemCount of setShimmerLayout's rows, grey rows without a layout); an adapter set
 * meanwhile is shown then.
 */
class ShimmerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var isShimmerShowing = false
        private set
    private var actualAdapter: Adapter<*>? = null
    private var itemCount = 5
    private var layout = 0

    fun setShimmerItemCount(count: Int) {
        itemCount = count
    }

    fun setShimmerLayout(layout: Int) {
        this.layout = layout
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        if (isShimmerShowing) actualAdapter = adapter else super.setAdapter(adapter)
    }

    fun showShimmer() {
        if (isShimmerShowing) return
        actualAdapter = adapter
        isShimmerShowing = true
        super.setAdapter(PlaceholderAdapter(itemCount, layout))
    }

    fun hideShimmer() {
        if (!isShimmerShowing) return
        isShimmerShowing = false
        super.setAdapter(actualAdapter)
    }

    private class PlaceholderAdapter(private val count: Int, private val layout: Int) : Adapter<ViewHolder>() {
        override fun getItemCount() = count

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (layout != 0) {
                return object : ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
            }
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
