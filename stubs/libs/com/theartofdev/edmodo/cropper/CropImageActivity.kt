// Stand-in for com.theartofdev.edmodo:android-image-cropper (no registry serves it): the members the app calls, written from its calls.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import java.io.File
import java.io.IOException

/**
 * Hands back the image it was given, uncropped: a copy in the cache folder as a file Uri (the callers read
 * it as a file), or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE when the image cannot be read.
 */
class CropImageActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val copy = File.createTempFile("cropped", ".jpg", cacheDir)
            val input = contentResolver.openInputStream(intent.data ?: Uri.EMPTY) ?: throw IOException("no image")
            input.use { copy.outputStream().use { out -> it.copyTo(out) } }
            setResult(RESULT_OK, Intent().setData(Uri.fromFile(copy)))
        } catch (e: IOException) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
        }
        finish()
    }
}
