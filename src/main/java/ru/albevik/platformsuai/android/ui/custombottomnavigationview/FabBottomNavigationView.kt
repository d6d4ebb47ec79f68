/*
 * A bottom navigation view whose background is a Material shape with a curved cutout in its top
 * edge for a floating button. In init the cutout dimensions are read from styled attributes,
 * passed to a BottomAppBarTopEdgeTreatment, wrapped in a ShapeAppearanceModel and drawn by a
 * MaterialShapeDrawable, whose tint and shadow depend on whether dark theme is on.
 */
package ru.albevik.platformsuai.android.ui.custombottomnavigationview

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.bottomappbar.BottomAppBarTopEdgeTreatment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.Utils.isDarkThemeOn

class FabBottomNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BottomNavigationView(context, attrs, defStyleAttr) {

    /**
     * Width of the cutout, given to the edge treatment as its fab diameter.
     */
    private var fabSize: Float = 0f

    private var fabCradleMargin: Float = 0f
    private var fabCradleRoundedCornerRadius: Float = 0f
    private var cradleVerticalOffset: Float = 0f
    private var topCurvedEdgeTreatment: BottomAppBarTopEdgeTreatment
    private var materialShapeDrawable: MaterialShapeDrawable

    init {

        // apply fills all four dimensions before run reads them; each falls back to 0f when its
        // attribute is absent.
        context.theme.obtainStyledAttributes(attrs, R.styleable.FabBottomNavigationView, 0, 0)
            .apply {
                // Extract vars declared inside R.styleable.FabBottomNavigationView
                // Basic vars - needed for the cutout
                fabSize = getDimension(3, 0f)
                fabCradleMargin = getDimension(1, 0f)
                fabCradleRoundedCornerRadius = getDimension(2, 0f)
                cradleVerticalOffset = getDimension(0, 0f)
            }.run {

                // Init BottomAppBarTopEdgeTreatment (themed cutout)
                topCurvedEdgeTreatment =
                    BottomAppBarTopEdgeTreatment(this@FabBottomNavigationView.fabCradleMargin, this@FabBottomNavigationView.fabCradleRoundedCornerRadius, this@FabBottomNavigationView.cradleVerticalOffset).apply {
                        // With a diameter of 0 the treatment cuts nothing and the top edge stays
                        // flat.
                        this@apply.fabDiameter = this@FabBottomNavigationView.fabSize // Apply params retrieved from properties
                    }
                ShapeAppearanceModel.Builder()
                    .setTopEdge(topCurvedEdgeTreatment).build().also {
                        // Must be assigned inside init because the non-null field has no
                        // initializer.
                        materialShapeDrawable =
                            MaterialShapeDrawable(it).apply {
                                setTint(
                                    ContextCompat.getColor(context, if (context.isDarkThemeOn()) R.color.d_background else R.color.bottom_bar)
                                )
                                setPaintStyle(Paint.Style.FILL_AND_STROKE)
                                // 32 scaled by screen density, so at density 2.0 the corners get
                                // 64 pixels.
                                setCornerSize(32 * context.resources.displayMetrics.density)
                                setUseTintColorForShadow(true)

                                // The shadow settings and elevation are applied only in the light
                                // theme; dark theme keeps the drawable's defaults.
                                if (!context.isDarkThemeOn()) {
                                    setShadowCompatibilityMode(
                                        MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS
                                    )
                                    setShadowColor(-0x5f5f60)
                                    elevation = Utils.pixel(context, 15).toFloat()

                                }

                            }
                        // Replaces the default background with the cutout shape.
                        background = materialShapeDrawable
                        // Lets the framework save and restore this view's state.
                        isSaveEnabled = true
                    }
            }
    }
}
