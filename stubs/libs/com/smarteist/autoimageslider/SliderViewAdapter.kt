// Stand-in for com.github.smarteist:autoimageslider (no registry serves it): the members the app calls, written from its calls.
package com.smarteist.autoimageslider

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** The pages of a [SliderView]: one view holder made and bound for each page shown. */
abstract class SliderViewAdapter<VH : SliderViewAdapter.ViewHolder> : PagerAdapter() {

    abstract fun onCreateViewHolder(parent: ViewGroup): VH

    abstract fun onBindViewHolder(viewHolder: VH, position: Int)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val holder = onCreateViewHolder(container)
        onBindViewHolder(holder, position)
        container.addView(holder.itemView)
        return holder.itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)

    override fun isViewFromObject(view: View, page: Any) = view === page

    open class ViewHolder(val itemView: View)
}
