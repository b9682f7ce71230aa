/*
 * Draws a row of identical element shapes, stars by default, filled from left to right by a
 * fraction from 0 to 1. The elements are rendered once into an alpha-only mask. A second bitmap,
 * painted with the filled and empty colors, becomes a shader, and onDraw draws the mask through
 * that shader, so color appears only where the shapes are opaque. Both bitmaps and the paint are
 * created on the first draw at the view's current size and then cached.
 */
package ru.telralor.mes.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import ru.telralor.mes.StyleableAttrIds

class RatingBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val elementSpacing: Int
    private val elementDrawable: Drawable
    private val emptyColor: Int
    private val filledColor: Int
    /**
     * Set in onMeasure to the measured height, so each element is a square cell as tall as the
     * view, and it stays 0 until the first measure.
     */
    private var elementSize: Int = 0
    private val elementCount: Int

    private var elementsBitmap: Bitmap? = null
    private var shaderBitmap: Bitmap? = null
    private var ratingPaint: Paint? = null

    var rating: Float = 0f
        set(value) {
            // Clamps the value to 0..1, so 1.5 becomes 1 and -0.2 becomes 0, then requests a
            // redraw.
            field = when {
                value < 0f -> 0f
                value > 1f -> 1f
                else -> value
            }
            invalidate()
        }


    init {
        val theme = context.theme

        val typedArray = theme.obtainStyledAttributes(attrs, StyleableAttrIds.ratingBarView, defStyleAttr, 0)
        elementSpacing = typedArray.getDimensionPixelSize(4, 0)
        val elementDrawableId = typedArray.getResourceId(2,
            android.R.drawable.star_off)
        elementDrawable = typedArray.resources.getDrawable(elementDrawableId, theme)
        // Assigned through the setter, so the XML value is clamped too.
        rating = typedArray.getFloat(5, 0f)
        emptyColor = typedArray.getColor(1, Color.LTGRAY)
        filledColor = typedArray.getColor(0, Color.YELLOW)
        elementCount = typedArray.getInt(3, 5)
        typedArray.recycle()
    }

    private fun getElements(): Bitmap {
        elementsBitmap?.let {
            return it
        }

        // ALPHA_8 keeps only coverage, and the shader supplies the colors at draw time.
        val elementsBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
        this.elementsBitmap = elementsBitmap

        val canvas = Canvas(elementsBitmap)

        // With 5 elements of size 20 and spacing 4, element 0 starts at 0 and element 2 starts at
        // 2 * 24 = 48.
        repeat(elementCount) { i ->
            val space = if (i > 0) elementSpacing else 0
            val start = i * (space + elementSize)
            elementDrawable.setBounds(start, 0, start + elementSize, height)
            elementDrawable.draw(canvas)
        }

        return elementsBitmap
    }

    private fun getRatingShader(): Paint {
        ratingPaint?.let {
            return it
        }

        if (shaderBitmap == null) shaderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val shaderBitmap = this.shaderBitmap!!
        val canvas = Canvas(shaderBitmap)

        // Filled width plus the spacing of every element fully covered by the rating
        val ratingWidth = (elementCount * elementSize * rating) + (((elementCount * elementSize * rating)/elementSize).toInt() * elementSpacing)

        val ratingPaint = Paint()
        ratingPaint.color = filledColor
        // Example: 5 elements of size 20 with spacing 4 and rating 0.5 give 50 + 2 * 4 = 58, which
        // is the middle of the third element spanning 48 to 68.
        canvas.drawRect(0f, 0f, ratingWidth, height.toFloat(), ratingPaint)
        ratingPaint.color = emptyColor
        canvas.drawRect(ratingWidth, 0f, width.toFloat(), height.toFloat(), ratingPaint)

        // Both bitmaps have the view's size and are drawn from the origin, so the mask and the
        // color bitmap line up pixel for pixel.
        ratingPaint.shader = BitmapShader(shaderBitmap,
            Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)

        return ratingPaint
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.drawBitmap(getElements(), 0f, 0f, getRatingShader())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height follows the drawable's intrinsic height unless the parent limits it. The
        // width asks for every element plus the gaps between them, for example 5 * 20 + 4 * 4 =
        // 116.
        val height = resolveSize(elementDrawable.intrinsicHeight, heightMeasureSpec)

        elementSize = height

        setMeasuredDimension(
            resolveSize(elementSize * elementCount + elementSpacing * (elementCount - 1), widthMeasureSpec),
            height,
        )
    }
}
