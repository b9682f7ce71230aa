/*
 * A clickable span that draws its own underline. updateDrawState is empty, so the text keeps its
 * normal look. drawBackground runs for each laid-out line and draws a line under the part of the
 * fixed start..end range that falls on that line. Subclasses supply onClick.
 */
package ru.telralor.mes.common_ui.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.LineBackgroundSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import kotlin.math.max
import kotlin.math.min

/**
 * Spannable to open custom action on tap and underline [LineBackgroundSpan].
 */
abstract class ClickableUnderlineSpan(
    private val displayMetrics: DisplayMetrics,
    color: Int,
    private val start: Int,
    private val end: Int
) :
    ClickableSpan(), LineBackgroundSpan {
    val paint: Paint

    init {
        paint = Paint()
        paint.color = color
        paint.strokeWidth = 3f
        paint.style = Paint.Style.FILL_AND_STROKE
    }

    override fun updateDrawState(ds: TextPaint) {}
    override fun drawBackground(
        canvas: Canvas, p: Paint, left: Int, right: Int,
        top: Int, baseline: Int, bottom: Int,
        text: CharSequence, lineStart: Int, lineEnd: Int, lineNum: Int
    ) {

        if (start >= end) {
            return
        }

        // Example: for the range 5..12 on a line spanning 0..8, offset is the width of characters
        // 0..5 and the line length is the width of characters 5..8.
        if (start <= lineEnd && end >= lineStart) {
            val offset = if (start > lineStart) {
                p.measureText(text.subSequence(lineStart, start).toString()).toInt()
            } else {
                0
            }
            val boneLength = p.measureText(
                text.subSequence(max(lineStart, start), min(lineEnd, end)).toString()
            ).toInt()
            // Drops the underline 2 dp below the baseline, with dp converted to pixels using the
            // display metrics passed in.
            val newBaseline = baseline + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2f,
                displayMetrics
            )
            canvas.drawLine(
                offset.toFloat(),
                newBaseline,
                (boneLength + offset).toFloat(),
                newBaseline,
                paint
            )
        }
    }
}
