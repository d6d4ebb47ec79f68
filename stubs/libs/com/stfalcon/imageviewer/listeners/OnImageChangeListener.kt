// Stand-in for com.github.stfalcon-studio:StfalconImageViewer (no registry serves it): the members the app calls, written from its calls.
package com.stfalcon.imageviewer.listeners

/** Told the position of the image the viewer has moved to. */
fun interface OnImageChangeListener {
    fun onImageChange(position: Int)
}
