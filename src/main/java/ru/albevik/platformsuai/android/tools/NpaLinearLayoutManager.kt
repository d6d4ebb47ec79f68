/*
 * LinearLayoutManager with auto-measure and predictive item animations turned off. RecyclerView
 * therefore measures it by the default rule and skips the predictive pre-layout pass.
 */
package ru.albevik.platformsuai.android.tools

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

class NpaLinearLayoutManager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    override fun isAutoMeasureEnabled() = false

    override fun supportsPredictiveItemAnimations() = false
}
