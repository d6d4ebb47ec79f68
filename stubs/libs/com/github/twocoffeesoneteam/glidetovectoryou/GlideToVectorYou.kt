// Stand-in for com.github.2coffees1team:GlideToVectorYou (no registry serves it): the members the app calls, written from its calls.
package com.github.twocoffeesoneteam.glidetovectoryou

import android.app.Activity
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads an image by its Uri into a view, through Glide (which decodes no SVG: such an image shows nothing). */
object GlideToVectorYou {
    fun justLoadImage(activity: Activity, uri: Uri, imageView: ImageView) {
        Glide.with(activity).load(uri).into(imageView)
    }
}
