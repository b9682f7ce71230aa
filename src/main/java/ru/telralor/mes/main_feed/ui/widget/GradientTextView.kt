/*
 * Draws the text of this view in a horizontal two-colour gradient. After any layout that changes
 * the view's bounds, a linear shader as wide as the view is built from a fixed colour pair and set
 * on the text paint, so every later draw of the text uses it.
 */
package ru.telralor.mes.main_feed.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private val gradientColors: IntArray by lazy {
        intArrayOf(
            Color.parseColor("#4794FF"),
            Color.parseColor("#CC2A35")
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The shader is rebuilt only when the bounds change, so it always spans the current width.
        // For a width of 300 it runs from the first colour at x=0 to the second at x=300, and
        // CLAMP holds the end colours beyond that.
        if (changed) {
            val paint: Paint = paint
            val gradient = LinearGradient(
                0f, 0f, width.toFloat(), 0f,
                colorList,
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            )
            paint.setShader(gradient)
        }
    }

    private val colorList: IntArray
        get() = gradientColors
}
