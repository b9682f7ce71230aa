/*
 * Draws a horizontal font-scale slider with a track, dots, a round thumb, the thumb's value and
 * two end labels, over values from 12 to 20. Touch moves the thumb freely; on release, scale()
 * animates it to the nearest of eight equal sections and then reports the stepped progress through
 * rangeSeekBarChangeListener. Two geometries are in play: onMeasure sets the track ends and
 * section width used by touch and snapping, while onSizeChanged stores the size used for drawing.
 * progressValue is the shared state: touch and animation write it from thumbCenterX, and drawThumb
 * turns it back into a position when no drag is active.
 */
package ru.telralor.mes.settings.font_size.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import java.math.BigDecimal
import java.math.RoundingMode
import ru.telralor.mes.R

class FontScaleView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var maxValue = 20f
    private var maxX = 0f
    private var minX = 0f
    private var maxLabel = "20"
    private var minValue = 12f
    private var trackWidth = 0f
    /**
     * This is 8 with the defaults, which, together with valueRangeInt, fixes eight sections.
     */
    private var valueRange = maxValue - minValue

    /**
     * Holds the continuous value between minValue and maxValue; both the thumb position and the
     * progress getter derive from it.
     */
    private var progressValue = 0f
    private val valueRangeInt = valueRange.toInt()
    /**
     * The range divided by the section count, 8 / 8 = 1, so the stepped progress moves by whole
     * values.
     */
    private var valueRangeInterval = valueRange / valueRangeInt

    private var labelTextSize = 0f
    private var minLabel = "12"
    /**
     * Holds the last stepped value returned by the progress getter once touch has started; it
     * starts at minValue and the progress setter never changes it.
     */
    private var lastValue = minValue

    private var horizontalPadding = 0f
    private var viewWidth = 0
    private var viewHeight = 0
    private var thumbRadius = 0f
    private var sectionRadius = 0f
    private var labelOffset = 0f
    private var sectionHeight = 0f

    var INACTIVE_COLOR = Color.parseColor("#F4F3F8")
    var SECTION_COLOR = Color.parseColor("#D7D9E1")
    var ACTIVE_COLOR = Color.parseColor("#F5732A")
    var TEXT_COLOR = Color.parseColor("#181920")

    /**
     * Called only when the snap animation ends, with the stepped progress and the fixed bounds 12
     * and 20, which is the argument shape FontSizePresenter.onFontScaleChanged takes.
     */
    var rangeSeekBarChangeListener: ((progress: Int, min: Float, max: Float) -> Unit)? = null
    /**
     * When set, it replaces the number drawn above the thumb and receives the stepped progress and
     * the section count, 8; setting it triggers a redraw.
     */
    var thumbTextGenerator: ((progress: Int, section: Int) -> String)? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * While this is true, drawThumb keeps the touch-driven thumbCenterX instead of recomputing it
     * from progressValue.
     */
    private var isDragging = false
    /**
     * Holds the gap between thumb and finger, fixed on ACTION_DOWN; it is non-zero only when the
     * touch point was clamped to a track end.
     */
    private var touchOffsetX = 0f
    private var thumbCenterX = 0f
    private var sectionWidth = 0f
    private var snapAnimator: AnimatorSet? = null

    companion object {}

    init {
        initAttributes(context)
    }

    /**
     * Before the first touch, this returns progressValue rounded. After that, lastValue steps with
     * hysteresis and moves one interval only when progressValue passes half an interval beyond it:
     * with lastValue 13, a progressValue of 13.6 gives 14, while 13.4 stays at 13. Each read moves
     * lastValue by at most one interval, so a bigger jump is caught up over several reads, and
     * onDraw reads it twice per frame.
     */
    var progress: Int
        get() {
            if (!isScale) {
                return Math.round(progressValue)
            }
            val segmentHalf = valueRangeInterval / 2
            return if (progressValue >= lastValue) {
                if (progressValue >= lastValue + segmentHalf) {
                    lastValue += valueRangeInterval
                    Math.round(lastValue)
                } else {
                    Math.round(lastValue)
                }
            } else {
                if (progressValue >= lastValue - segmentHalf) {
                    Math.round(lastValue)
                } else {
                    lastValue -= valueRangeInterval
                    Math.round(lastValue)
                }
            }
        }
        set(value) {
            // Takes a percentage of the range, so 50 maps to 12 + 8 × 0.5 = 16; lastValue is left
            // as it is.
            progressValue = minValue + (maxValue - minValue) * (value.toFloat() / 100)
            postInvalidate()
        }

    /**
     * Set on the first ACTION_DOWN and never cleared, which switches the progress getter to
     * stepped mode.
     */
    private var isScale = false

    // Animates the thumb to the nearest section after the touch is released
    private fun scale() {
        // Finds the first section position at or left of the thumb and within one section width of
        // it: with minX 20 and sectionWidth 100, a thumb at 270 stops at segment 2, at 220.
        var snapPosition = 0f
        var segment = 0
        while (segment <= valueRangeInt) {
            snapPosition = minX + segment * sectionWidth
            if (snapPosition <= thumbCenterX && thumbCenterX - snapPosition <= sectionWidth) {
                break
            }
            segment++
        }

        // The thumb is rounded to one decimal and compared with that position; on an exact match
        // no snap animator is added and the set is started without one.
        val exactMatch = BigDecimal.valueOf(thumbCenterX.toDouble())
            .setScale(1, RoundingMode.HALF_UP).toFloat() == snapPosition

        val animatorSet = AnimatorSet()
        if (!exactMatch) {
            var snapValueAnimator: ValueAnimator? = null
            // Snaps back when the thumb is at most half a section past the found position, and
            // otherwise to the next section: 270 goes to 220 and 280 goes to 320.
            snapValueAnimator = if (thumbCenterX - snapPosition <= sectionWidth / 2f) {
                ValueAnimator.ofFloat(thumbCenterX, snapPosition)
            } else {
                ValueAnimator.ofFloat(thumbCenterX, minX + (segment + 1) * sectionWidth)
            }
            snapValueAnimator.interpolator = LinearInterpolator()
            // Each frame moves the thumb and rewrites progressValue from it: x 220 with minX 20
            // and trackWidth 800 gives 200 × 8 / 800 + 12 = 14.
            snapValueAnimator.addUpdateListener { animation ->
                thumbCenterX = animation.animatedValue as Float
                progressValue = (thumbCenterX - minX) * valueRange / trackWidth + minValue
                invalidate()
            }
            animatorSet.setDuration(350).playTogether(snapValueAnimator)
        }

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator?) {
                progressValue = (thumbCenterX - minX) * valueRange / trackWidth + minValue
                isDragging = false
                invalidate()
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Recomputes progressValue from the final position before notifying, so the
                // listener gets the stepped value of the snapped thumb.
                progressValue = (thumbCenterX - minX) * valueRange / trackWidth + minValue
                isDragging = false
                invalidate()
                rangeSeekBarChangeListener?.invoke(progress, minValue, maxValue)
            }
        })
        snapAnimator = animatorSet
        animatorSet.start()
    }

    private fun drawSection(x: Float, canvas: Canvas) {
        val y = viewHeight / 4f
        paint.setColor(SECTION_COLOR)
        canvas.drawCircle(x, y, sectionRadius, paint)
    }

    /**
     * Draws valueRangeInt / 2 + 1 = 5 dots spread evenly between the two horizontal paddings of
     * the drawing width; with zero view padding they fall on every second snap position.
     */
    private fun drawSections(canvas: Canvas) {
        val sectionCount = valueRangeInt / 2
        val stepX = (viewWidth - horizontalPadding * 2) / sectionCount
        for (i in 0..sectionCount) {
            val x = if (i == 0) horizontalPadding else (i * stepX + horizontalPadding)
            drawSection(x, canvas)
        }
    }

    /**
     * Outside a drag, the position is the inverse of the touch formula, because paddingLeft +
     * horizontalPadding equals the track start minX; this is also how the snap animation reaches
     * the screen.
     */
    private fun drawThumb(canvas: Canvas) {
        val y = viewHeight / 4f
        paint.setColor(ACTIVE_COLOR)
        if (!isDragging) {
            thumbCenterX = trackWidth / valueRange * (progressValue - minValue) + paddingLeft + horizontalPadding
        }
        canvas.drawCircle(thumbCenterX, y, thumbRadius, paint)
    }

    /**
     * The bar is 2 × sectionHeight tall and centred on the thumb's line; its y uses integer
     * division of viewHeight.
     */
    private fun drawTrack(canvas: Canvas) {
        paint.setColor(INACTIVE_COLOR)
        val left = horizontalPadding
        val y = viewHeight / 4
        canvas.drawRect(
            left,
            y - sectionHeight,
            (viewWidth - left),
            y + sectionHeight,
            paint
        )
    }

    /**
     * Only prepares the paint for an end label: ACTIVE_COLOR at full opacity when the thumb sits
     * at that end, otherwise TEXT_COLOR, faded to alpha when withTransparent is set. Alpha comes
     * after setColor because setColor also replaces the alpha.
     */
    private fun drawLabel(paint: Paint, active: Boolean, withTransparent: Boolean, alpha: Int): Paint {
        paint.setAlpha(255)
        if (active) {
            paint.setColor(ACTIVE_COLOR)
            paint.setAlpha(255)
        } else {
            paint.setColor(TEXT_COLOR)
            if (withTransparent) {
                paint.setAlpha(alpha)
            }
        }
        return paint
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTrack(canvas)
        drawSections(canvas)
        drawThumb(canvas)

        var valueText = progress.toString()
        valueText = thumbTextGenerator?.invoke(progress, valueRangeInt) ?: valueText

        val thumbTextWidth = paint.measureText(valueText)
        val minTextWidth = paint.measureText(minLabel)
        val maxTextWidth = paint.measureText(maxLabel)

        // Centres the value text on the thumb and keeps it from starting left of the view.
        var thumbLabelLeft = thumbCenterX - 0.5f * thumbTextWidth
        if (thumbLabelLeft < 0f) {
            thumbLabelLeft = 0f
        }
        val thumbLabelRight = thumbLabelLeft + thumbTextWidth
        var drawMin = false
        var drawMax = false

        // The thumb counts as at an end when its label reaches the right inner edge, or when the
        // label's left edge is at or before horizontalPadding; the value text is then hidden and
        // that end's label is highlighted.
        if (thumbLabelRight >= viewWidth - horizontalPadding) {
            drawMax = true
        } else if (thumbLabelRight <= horizontalPadding + thumbTextWidth) {
            drawMin = true
        }

        // These locals shadow the track fields and hold the end labels' x positions: the min label
        // is centred on the left padding, and the max label is centred on the right one and moved
        // 5 px further left.
        var minX = horizontalPadding - minTextWidth / 2f
        var maxX = viewWidth - (maxTextWidth / 2f + horizontalPadding)
        maxX -= 5
        var transparentColor = 0

        // The thumb value is shown only while it is not at either end of the scale
        val drawValue = !drawMax && !drawMin
        var minBelow = false
        var maxBelow = false
        // Each flag marks the thumb label as lying within about one and a half label widths of
        // that end label.
        if (minX + minTextWidth * 1.5f >= thumbLabelLeft) {
            minBelow = true
        }
        if (maxX <= (thumbTextWidth * 1.5f) + thumbLabelLeft) {
            maxBelow = true
        }
        // Fade the end labels out while the thumb value comes close to them
        if (drawValue && (minBelow || maxBelow)) {
            if (minBelow) {
                transparentColor = computeAlpha(horizontalPadding, minTextWidth * 2 + horizontalPadding, thumbLabelLeft)
            }
            if (maxBelow) {
                // When both flags are set, the max-side alpha overwrites the min-side one.
                transparentColor = computeAlpha(viewWidth - horizontalPadding, maxX - maxTextWidth * 2, thumbLabelRight)
            }
        }

        if (drawValue) {
            paint.setColor(ACTIVE_COLOR)
            // All three texts share one baseline, labelTextSize plus a quarter of the height plus
            // 16 dp.
            canvas.drawText(valueText, thumbLabelLeft, labelTextSize + viewHeight / 4 + labelOffset * 2, paint)
        }
        drawLabel(paint, drawMin, minBelow, transparentColor)
        canvas.drawText(minLabel, minX, labelTextSize + viewHeight / 4 + labelOffset * 2, paint)
        drawLabel(paint, drawMax, maxBelow, transparentColor)
        canvas.drawText(maxLabel, maxX, labelTextSize + viewHeight / 4 + labelOffset * 2, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The track ends lie inside both the view padding and horizontalPadding. Touch, snapping
        // and progressValue all use these values, so a measure pass must come before any touch;
        // sectionWidth is trackWidth / 8.
        minX = paddingLeft + horizontalPadding
        maxX = (measuredWidth - paddingRight - horizontalPadding)
        trackWidth = (maxX - minX)
        sectionWidth = trackWidth * (1f).toFloat() / valueRangeInt
        labelOffset = dpToPx(context, 8)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Drawing uses this size, while touch uses the measured bounds from onMeasure.
        viewWidth = w
        viewHeight = h
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action and MotionEvent.ACTION_MASK

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                snapAnimator?.removeAllListeners()
                snapAnimator?.cancel()
                snapAnimator = null
                isDragging = true
                if (!isScale) {
                    isScale = true
                }
                // The thumb jumps straight to the finger, clamped to the track, so a tap anywhere
                // moves it.
                thumbCenterX = event.x
                if (thumbCenterX < minX) {
                    thumbCenterX = minX
                }
                if (thumbCenterX > maxX) {
                    thumbCenterX = maxX
                }
                progressValue = (thumbCenterX - minX) * valueRange / trackWidth + minValue
                invalidate()
                touchOffsetX = thumbCenterX - event.x
            }
            MotionEvent.ACTION_MOVE -> {
                if (isDragging) {
                    thumbCenterX = event.x + touchOffsetX
                    if (thumbCenterX < minX) {
                        thumbCenterX = minX
                    }
                    if (thumbCenterX > maxX) {
                        thumbCenterX = maxX
                    }
                    progressValue = (thumbCenterX - minX) * valueRange / trackWidth + minValue
                    invalidate()
                }
                // Keeps a scrolling parent from taking over the gesture while the finger moves.
                requestParentDisallowIntercept()
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Dragging ends before scale() so that drawThumb follows progressValue during the
                // snap animation.
                isDragging = false
                scale()
                invalidate()
            }
        }
        // Consuming every event keeps the later MOVE and UP events coming to this view.
        return true
    }

    private fun requestParentDisallowIntercept() {
        val parent = getParent()
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
    }

    /**
     * A linear ramp clamped to 0..255: it is 0 at alpha1 and reaches 255 once cx1 has covered
     * 255/200 of the way to alpha2. For example, alpha1 16, alpha2 76 and cx1 46 give 2 × 50 =
     * 100.
     */
    private fun computeAlpha(alpha1: Float, alpha2: Float, cx1: Float): Int {
        var alpha = (2 * ((cx1 - alpha1) / (alpha2 - alpha1) * 100)).toInt()
        if (alpha > 255) {
            alpha = 255
        } else if (alpha < 0) {
            alpha = 0
        }
        return alpha
    }

    private fun dpToPx(context: Context, value: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            context.resources.displayMetrics
        )
    }

    private fun initAttributes(context: Context) {
        // Sizes are an 8 dp side padding, a 4 dp track height, a 6 dp thumb radius, a 4 dp dot
        // radius and 16 dp text. The label strings and resource colours replace the field
        // defaults, but the 12..20 value range stays unchanged.
        horizontalPadding = dpToPx(context, 8)
        sectionHeight = dpToPx(context, 4) / 2
        thumbRadius = dpToPx(context, 12) / 2
        sectionRadius = dpToPx(context, 8) / 2
        labelTextSize = dpToPx(context, 16)
        minLabel = context.getString(R.string.settings_small_font_scale_label)
        maxLabel = context.getString(R.string.settings_large_font_scale_label)
        paint.setTextSize(labelTextSize)
        paint.style = Paint.Style.FILL
        val lato = ResourcesCompat.getFont(context, R.font.lato_regular)
        paint.setTypeface(lato)
        INACTIVE_COLOR = ContextCompat.getColor(context, R.color.inactiveColor)
        SECTION_COLOR = ContextCompat.getColor(context, R.color.sectionColor)
        ACTIVE_COLOR = ContextCompat.getColor(context, R.color.activeColor)
        TEXT_COLOR = ContextCompat.getColor(context, R.color.textColor)
    }
}
