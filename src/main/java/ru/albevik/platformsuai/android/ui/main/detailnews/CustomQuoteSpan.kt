/*
 * Draws a quote block inside styled text. As a LineBackgroundSpan it fills each line's full width
 * with backgroundColor. As a LeadingMarginSpan it reserves stripeWidth plus gap pixels and paints
 * a gradient stripe there. Stripe colors are interpolated between two fixed colors by each line's
 * character offsets within startElem..endElem, so stacked lines form one continuous gradient over
 * the quote. Both draw methods restore the Paint fields they change, because the same Paint is
 * then used to draw the text.
 */
package ru.albevik.platformsuai.android.ui.main.detailnews

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.Layout
import android.text.style.LeadingMarginSpan
import android.text.style.LineBackgroundSpan

class CustomQuoteSpan(
    private val backgroundColor: Int,
    private val stripeWidth: Float,
    private val gap: Float,
    private val startElem: Int,
    private val endElem: Int
) : LeadingMarginSpan, LineBackgroundSpan {

    private val firstColor = Color.parseColor("#e72b70")
    private val secondColor = Color.parseColor("#005aaa")

    /**
     * Interpolates each RGB channel linearly, and toInt truncates the result. For example,
     * channels 200 and 100 at percent 0.25 give 200 + (100 - 200) * 0.25 = 175.
     */
    private fun getColor(percent: Float): Int {
        val r: Int = (Color.red(firstColor) + (Color.red(secondColor) - Color.red(firstColor)) * percent).toInt()
        val g: Int = (Color.green(firstColor) + (Color.green(secondColor) - Color.green(firstColor)) * percent).toInt()
        val b: Int = (Color.blue(firstColor) + (Color.blue(secondColor) - Color.blue(firstColor)) * percent).toInt()
        return Color.rgb(r, g, b)
    }

    override fun drawBackground(c: Canvas, p: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, lnum: Int) {
        val style = p.color
        p.color = backgroundColor
        c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), p)
        p.color = style
    }

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence?, start: Int, end: Int, first: Boolean, layout: Layout?) {
        val style: Paint.Style = p.style
        val s: Shader? = p.shader
        p.style = Paint.Style.FILL

        // The gradient runs from the line's start offset color at the top to its end offset color
        // at the bottom. With startElem 0 and endElem 100, a line covering 25..50 goes from 0.25
        // to 0.5. dir is -1 for right-to-left text, so the stripe extends left of x.
        p.shader = LinearGradient(
            x.toFloat(), top.toFloat(),
            x.toFloat() + dir * stripeWidth, bottom.toFloat(),
            getColor((start - startElem).toFloat() / (endElem - startElem)),
            getColor((end - startElem).toFloat() / (endElem - startElem)),
            Shader.TileMode.MIRROR
        )
        c.drawRect(x.toFloat(), top.toFloat(), x.toFloat() + dir * stripeWidth, bottom.toFloat(), p)

        p.style = style
        p.shader = s
    }

    /**
     * The same margin applies to the first and following lines, so every quote line is indented
     * equally.
     */
    override fun getLeadingMargin(first: Boolean): Int {
        return (stripeWidth + gap).toInt()
    }
}
