/*
 * A circular image view that saves its translationY in a SavedState and, on restore, animates by
 * that amount; exceptions during restore are logged instead of being thrown.
 */
package ru.albevik.platformsuai.android.ui.custombottomnavigationview

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import de.hdodenhof.circleimageview.CircleImageView
import org.koin.java.KoinJavaComponent.inject
import ru.albevik.platformsuai.android.tools.SavedState
import ru.albevik.platformsuai.logging.Logging

class SaveTransitionFloatingActionButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CircleImageView(context, attrs, defStyleAttr) {
    /**
     * Resolved lazily through Koin on first use, so only a failed restore touches it.
     */
    val diagnostics: Logging by inject(Logging::class.java)

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            try {
                super.onRestoreInstanceState(state.superState)
                // The move is relative: from a fresh translation of 0, a saved 80 ends at 80.
                animate().translationYBy(state.value).start()

            } catch (e: Exception) {
                diagnostics.appendLog(diagnostics.i(this, e.message ?: "").msg)
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val savedState = super.onSaveInstanceState()
        return SavedState(savedState).apply {
            value = translationY
        }
    }

}
