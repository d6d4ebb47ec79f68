package ru.albevik.platformsuai.android.ui.main.detailnews

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * A list item's bullet: a filled circle of bulletRadius, centred on the item's first line, then
 * gapWidth before the text.
 */
class ImprovedBulletSpan(
    private val gapWidth: Int,
    private val bulletRadius: Int
) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = 2 * bulletRadius + gapWidth

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence?, start: Int, end: Int, first: Boolean, layout: Layout?) {
        // Only the line where the item starts gets a bullet.
        if ((text as? Spanned)?.getSpanStart(this) != start) return
        val style = p.style
        p.style = Paint.Style.FILL
        c.drawCircle(x + dir * bulletRadius.toFloat(), (top + bottom) / 2f, bulletRadius.toFloat(), p)
        p.style = style
    }
}
