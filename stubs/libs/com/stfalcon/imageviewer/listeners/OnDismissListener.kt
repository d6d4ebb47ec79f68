// Stand-in for com.github.stfalcon-studio:StfalconImageViewer (no registry serves it): the members the app calls, written from its calls.
package com.stfalcon.imageviewer.listeners

/** Told when the viewer has closed. */
fun interface OnDismissListener {
    fun onDismiss()
}
