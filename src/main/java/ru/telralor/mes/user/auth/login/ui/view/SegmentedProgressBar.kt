/*
 * A progress bar split into equal segments with gaps between them: the first `progress` segments
 * are drawn in the filled colour, the rest in the empty colour (the login attempt countdown).
 */
package ru.telralor.mes.user.auth.login.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Every setter stores its value and calls invalidate, so onDraw repaints from the current fields.
 * segmentCount is at least 1, and progress is kept between 0 and segmentCount. onDraw splits the
 * width left inside the padding, after the gaps, evenly among the segments.
 */
class SegmentedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The 4 dp gap is converted to pixels once, when the view is built.
     */
    private val gap = 4 * resources.displayMetrics.density

    var segmentCount: Int = 1
        set(value) {
            field = value.coerceAtLeast(1)
            // Re-runs the progress setter against the new count, so a progress of 5 drops to 3
            // when the count becomes 3.
            progress = progress
            invalidate()
        }

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, segmentCount)
            invalidate()
        }

    var filledColor: Int = Color.parseColor("#2F80ED")
        set(value) {
            field = value
            invalidate()
        }

    var emptyColor: Int = Color.parseColor("#E0E0E0")
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val total = width - paddingLeft - paddingRight - gap * (segmentCount - 1)
        // If padding and gaps use up all the width, or there is no height, nothing is drawn.
        if (total <= 0 || bottom <= top) return
        // With width 100 px, no padding, 3 segments and a 4 px gap, total is 92 and each segment
        // is about 30.67 px. The segments start at 0, 34.67 and 69.33, so the last one ends at
        // 100.
        val segment = total / segmentCount
        for (i in 0 until segmentCount) {
            paint.color = if (i < progress) filledColor else emptyColor
            val start = left + i * (segment + gap)
            canvas.drawRect(start, top, start + segment, bottom, paint)
        }
    }
}
