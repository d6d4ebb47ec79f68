// Stand-in for com.github.stfalcon-studio:StfalconImageViewer (no registry serves it): the members the app calls, written from its calls.
package com.stfalcon.imageviewer.loader

import android.widget.ImageView

/** Puts one of the viewer's images into the view the viewer shows it in. */
fun interface ImageLoader<T> {
    fun loadImage(imageView: ImageView, image: T)
}
