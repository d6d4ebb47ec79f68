// Stand-in for com.github.stfalcon-studio:StfalconImageViewer (no registry serves it): the members the app calls, written from its calls.
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.stfalcon.imageviewer.listeners.OnDismissListener
import com.stfalcon.imageviewer.listeners.OnImageChangeListener
import com.stfalcon.imageviewer.loader.ImageLoader

/**
 * A full-screen dialog that pages through the images (each put into its view by the loader), with the
 * overlay view on top; it tells the image change and dismiss listeners what happens.
 */
class StfalconImageViewer<T> private constructor(private val dialog: Dialog) {

    fun dismiss() = dialog.dismiss()

    class Builder<T>(
        private val context: Context,
        private val images: List<T>,
        private val imageLoader: ImageLoader<T>,
    ) {
        private var hiddenStatusBar = true
        private var overlayView: View? = null
        private var startPosition = 0
        private var imageChangeListener: OnImageChangeListener? = null
        private var dismissListener: OnDismissListener? = null

        fun withHiddenStatusBar(hidden: Boolean) = apply { hiddenStatusBar = hidden }

        fun withOverlayView(view: View) = apply { overlayView = view }

        fun withStartPosition(position: Int) = apply { startPosition = position }

        fun withImageChangeListener(listener: OnImageChangeListener) = apply { imageChangeListener = listener }

        fun withDismissListener(listener: OnDismissListener) = apply { dismissListener = listener }

        // Here, animate only turns the dialog window's animations off when it is false. The
        // library uses it for the viewer's own opening and closing animation.
        fun show(animate: Boolean): StfalconImageViewer<T> {
            val pager = ViewPager2(context).apply {
                adapter = ImagesAdapter()
                setCurrentItem(startPosition, false)
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        imageChangeListener?.onImageChange(position)
                    }
                })
            }
            val content = FrameLayout(context).apply {
                setBackgroundColor(Color.BLACK)
                addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                overlayView?.let { addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
            }
            val theme = if (hiddenStatusBar) android.R.style.Theme_Black_NoTitleBar_Fullscreen
            else android.R.style.Theme_Black_NoTitleBar
            val dialog = Dialog(context, theme).apply {
                setContentView(content)
                setOnDismissListener { dismissListener?.onDismiss() }
                if (!animate) window?.setWindowAnimations(0)
                show()
            }
            return StfalconImageViewer(dialog)
        }

        private inner class ImagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = images.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Each page is a plain ImageView, so its image cannot be zoomed and a swipe does
                // not close the viewer. The library's viewer zooms its images and closes on a
                // vertical swipe.
                val view = ImageView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                imageLoader.loadImage(holder.itemView as ImageView, images[position])
        }
    }
}
