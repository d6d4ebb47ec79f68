package ru.albevik.platformsuai.android.tools

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * A view's saved state with one extra float (the bottom bar's and the FAB's translationY) beside the
 * state of the view's superclass.
 */
class SavedState : View.BaseSavedState {
    var value: Float = 0f

    constructor(superState: Parcelable?) : super(superState)

    private constructor(source: Parcel) : super(source) {
        value = source.readFloat()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeFloat(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel) = SavedState(source)
            override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
        }
    }
}
