/*
 * A LinearLayout that keeps its vertical translation across save and restore, storing translationY
 * in a SavedState and replaying it as an animation on restore.
 */
package ru.albevik.platformsuai.android.ui.custombottomnavigationview

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.LinearLayout
import org.koin.java.KoinJavaComponent.inject
import ru.albevik.platformsuai.android.tools.SavedState
import ru.albevik.platformsuai.logging.Logging

class CustomLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val diagnostics: Logging by inject(Logging::class.java)

    override fun onSaveInstanceState(): Parcelable {
        val savedState = super.onSaveInstanceState()
        return SavedState(savedState)
            .apply {
                value = translationY
            }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            try {
                super.onRestoreInstanceState(state.superState)
                // translationYBy is relative, so a recreated view sitting at 0 with a saved value
                // of 120 animates to 120.
                animate().translationYBy(state.value).start()

            } catch (e: Exception) {
                // Errors during restore are logged through the injected Logging instead of being
                // thrown, with an empty message when the exception has none.
                diagnostics.appendLog(diagnostics.i(this, e.message ?: "").msg)
            }
        }

    }
}
