// Stand-in for com.theartofdev.edmodo:android-image-cropper (no registry serves it): the members the app calls, written from its calls.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/** Starts [CropImageActivity] on an image and reads the image it hands back. */
object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 2001
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = Activity.RESULT_FIRST_USER

    fun activity(uri: Uri?) = ActivityBuilder(uri)

    /** The image in a result of [CropImageActivity]; Uri.EMPTY when the result holds none. */
    fun getActivityResult(data: Intent?) = ActivityResult(data?.data ?: Uri.EMPTY)

    class ActivityBuilder internal constructor(private val source: Uri?) {
        /** No crop frame is drawn, so the guidelines have nothing to show on. */
        fun setGuidelines(guidelines: CropImageView.Guidelines) = this

        fun getIntent(context: Context): Intent = Intent(context, CropImageActivity::class.java).setData(source)

        fun start(context: Context, fragment: Fragment) =
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
    }

    class ActivityResult(val uri: Uri)
}
