// Stand-in for com.theartofdev.edmodo:android-image-cropper (no registry serves it): the members the app calls, written from its calls.
package com.theartofdev.edmodo.cropper

/** Holds the guideline setting that the crop request takes. */
class CropImageView {
    enum class Guidelines { ON }
}
