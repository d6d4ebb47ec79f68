// Stand-in for com.tbuonomo:dotsindicator (the registry's 5.x cannot be resolved, 4.x lacks attachTo): one dot per
// page of the attached ViewPager2, the current page's dot filled darker.
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2

class DotsIndicator(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun attachTo(pager: ViewPager2) {
        val size = (8 * resources.displayMetrics.density).toInt()
        removeAllViews()
        repeat(pager.adapter?.itemCount ?: 0) {
            addView(View(context), LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = select(position)
        })
        select(pager.currentItem)
    }

    private fun select(position: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position) Color.rgb(0x1E, 0x4B, 0x8C) else Color.rgb(0xB8, 0xC4, 0xD6))
            }
        }
    }
}
