// Stand-in for br.com.simplepass:loading-button-android (no registry serves it): the members the app calls, written from its calls.
package br.com.simplepass.loadingbutton.customViews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

/**
 * A button with three states besides its own: progress (a spinning arc in place of the text, not
 * clickable), done (the fill colour with the bitmap in the middle) and back to its own text and look.
 */
class CircularProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle,
) : AppCompatButton(context, attrs, defStyleAttr) {

    private val progress = CircularProgressDrawable(context).apply {
        setStyle(CircularProgressDrawable.DEFAULT)
        callback = this@CircularProgressButton
    }
    private var loading = false
    private var ownText: CharSequence? = null
    private var ownBackground: Drawable? = null
    private var doneBitmap: Bitmap? = null

    fun startAnimation() {
        if (ownText == null) ownText = text
        leaveDone()
        progress.setColorSchemeColors(currentTextColor)
        progress.setStartEndTrim(0f, 0.75f)   // an arc that shows also where animations are off
        progress.start()
        loading = true
        text = ""
        isEnabled = false
    }

    fun doneLoadingAnimation(fillColor: Int, bitmap: Bitmap) {
        dispose()
        if (doneBitmap == null) ownBackground = background
        doneBitmap = bitmap
        background = GradientDrawable().apply {
            setColor(fillColor)
            cornerRadius = 8 * resources.displayMetrics.density
        }
    }

    fun revertAnimation() {
        dispose()
        leaveDone()
        ownText?.let { text = it }
        ownText = null
        isEnabled = true
    }

    fun dispose() {
        progress.stop()
        loading = false
        invalidate()
    }

    private fun leaveDone() {
        if (doneBitmap != null) background = ownBackground
        doneBitmap = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (loading) {
            progress.setBounds(0, 0, width, height)
            progress.draw(canvas)
        }
        doneBitmap?.let { canvas.drawBitmap(it, (width - it.width) / 2f, (height - it.height) / 2f, null) }
    }

    override fun verifyDrawable(who: Drawable) = who === progress || super.verifyDrawable(who)
}
