/*
 * Shows images inside HTML text by giving Html an empty placeholder drawable at once, then loading
 * the real bitmap with Glide on the IO dispatcher. The bitmap is scaled to the TextView's width
 * while keeping its aspect ratio, and it is stored in the placeholder. The TextView's text is then
 * reassigned on the main thread so it lays out again at the new size. Any load failure is
 * swallowed by runCatching, so that placeholder draws nothing.
 */
package ru.albevik.platformsuai.android.ui.main.detailnews

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView

import com.bumptech.glide.Glide

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageGetter(private val context: Context, val htmlTextView: TextView) : Html.ImageGetter {
    override fun getDrawable(url: String): Drawable {
        val res = context.resources
        val holder = BitmapDrawablePlaceHolder(res, null)
        MainScope().launch(Dispatchers.IO) {
            runCatching {
                val drawable = BitmapDrawable(
                    context.resources, Glide.with(context).asBitmap().load(url)
                        .submit()
                        .get()
                )

                // Width is read when the load finishes, so a TextView with zero width gives a
                // zero-sized image.
                val imageWidth = htmlTextView.width

                // A 1200x800 bitmap in a 600-wide view gives a ratio of 1.5, so the height is 400.
                val aspectRatio =
                    drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
                val imageHeight = imageWidth / aspectRatio

                drawable.setBounds(
                    0,
                    0,
                    imageWidth,
                    imageHeight.toInt()
                )
                holder.width = imageWidth.toFloat()
                holder.height = imageHeight
                holder.drawable = drawable
                // The extra 20 px adds space under the image: bounds of 0,0,600,420 for the
                // example above.
                holder.setBounds(
                    0, 0, imageWidth, imageHeight.toInt()
                            + 20
                )

                withContext(Dispatchers.Main) {
                    // Setting the same text again makes the TextView rebuild its layout and read
                    // the placeholder's new bounds.
                    @Suppress("DEPRECATION") htmlTextView.text = htmlTextView.text
                }

            }
        }

        // Returned before loading ends, so Html first sees the placeholder's empty bounds.
        return holder
    }

    class BitmapDrawablePlaceHolder(res: Resources, bitmap: Bitmap?) : BitmapDrawable(res, bitmap) {

        var drawable: Drawable? = null
        var width: Float? = null
        var height: Float? = null

        override fun draw(canvas: Canvas) {
            drawable?.run {

                val path = Path()
                // The 36 px corner radius rounds the clip; width and height fall back to the
                // loaded drawable's own size when unset.
                path.addRoundRect(
                    RectF(
                        0f, 0f, width ?: intrinsicWidth.toFloat(),
                        height ?: intrinsicHeight.toFloat(),
                    ),
                    36f, 36f, Path.Direction.CW
                )

                canvas.clipPath(path)

                // Called on the loaded drawable, not the placeholder.
                draw(canvas)
            }
        }

    }
}
