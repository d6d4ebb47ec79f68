// Stand-in for com.github.smarteist:autoimageslider (no registry serves it): the members the app calls, written from its calls.
package com.smarteist.autoimageslider

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType

/**
 * Pages through its adapter's items in [sliderPager], with a row of dots for the pages at the bottom;
 * while auto-cycling it moves to the next page (after the last, the first) every few seconds.
 */
class SliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val sliderPager = ViewPager(context)
    val currentPagePosition: Int get() = sliderPager.currentItem

    private val indicator = LinearLayout(context)
    private var indicatorAnimation: IndicatorAnimationType? = null
    private var cycling = false
    private val nextPage = object : Runnable {
        override fun run() {
            val count = sliderPager.adapter?.count ?: 0
            if (count > 0) sliderPager.currentItem = (sliderPager.currentItem + 1) % count
            postDelayed(this, CYCLE_MILLIS)
        }
    }

    init {
        addView(sliderPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = dp(8) })
        indicator.visibility = View.GONE
        sliderPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = updateIndicator()
        })
    }

    fun setSliderAdapter(adapter: SliderViewAdapter<*>) {
        sliderPager.adapter = adapter
        updateIndicator()
    }

    fun setIndicatorEnabled(enabled: Boolean) {
        indicator.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setIndicatorAnimation(animation: IndicatorAnimationType) {
        indicatorAnimation = animation
        updateIndicator()
    }

    /**
     * The argument is ignored here: any value clears the page transformer. The library instead
     * installs the transformer that matches the animation it is given.
     */
    fun setSliderTransformAnimation(animation: SliderAnimations) {
        // SIMPLETRANSFORMATION: the pager's own side-by-side slide
        sliderPager.setPageTransformer(false, null)
    }

    fun startAutoCycle() {
        stopAutoCycle()
        cycling = true
        if (isAttachedToWindow) postDelayed(nextPage, CYCLE_MILLIS)
    }

    fun stopAutoCycle() {
        cycling = false
        removeCallbacks(nextPage)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (cycling) postDelayed(nextPage, CYCLE_MILLIS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(nextPage)
        super.onDetachedFromWindow()
    }

    private fun updateIndicator() {
        indicator.removeAllViews()
        val count = sliderPager.adapter?.count ?: 0
        for (i in 0 until count) {
            val current = i == sliderPager.currentItem
            val dot = View(context).apply {
                background = GradientDrawable().apply {
                    cornerRadius = dp(4).toFloat()
                    setColor(if (current) Color.WHITE else Color.GRAY)
                }
            }
            // WORM only makes the current dot wider here and does not move between pages. The
            // library animates the dot stretching from one page's position to the next.
            val width = if (current && indicatorAnimation == IndicatorAnimationType.WORM) dp(20) else dp(8)
            indicator.addView(dot, LinearLayout.LayoutParams(width, dp(8)).apply { setMargins(dp(3), 0, dp(3), 0) })
        }
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    private companion object {
        const val CYCLE_MILLIS = 4000L
    }
}
